package app.client.core.feature.notification

/**
 * Something that handles a notification and has the application's component fill its @Inject
 * fields: given to Injector.injectNotificationTarget, it gets every field that its class and its
 * supertypes mark.
 */
interface NotificationTarget
