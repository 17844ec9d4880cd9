package app.client.core.inject

/**
 * A view that has the application's component fill its @Inject fields: given to
 * Injector.injectViewInjectTarget, it gets every field that its class and its supertypes mark.
 */
interface ViewInjectTarget
