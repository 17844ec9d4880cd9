package app.application

/** The hub where the services post connectivity errors, as the activities name it. */
typealias AppConnectivityError = app.data.ErrorSubject

/** Push registration with Google Cloud Messaging, as the activities name it. */
typealias GcmManager = app.data.GcmRegistrar
