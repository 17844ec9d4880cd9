package app.client.core.inject

/**
 * A service that has the application's component fill its @Inject fields: given to
 * Injector.injectServiceInjectTarget, it gets every field that its class and its supertypes mark.
 */
interface ServiceInjectTarget
