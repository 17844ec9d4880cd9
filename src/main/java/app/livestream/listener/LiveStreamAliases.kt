package app.livestream.listener

/** The live-stream repository as the screens name it. */
typealias LiveStreamRepository = LiveStreamCapacitor

/** Makes the broadcast receiver for a config. */
typealias BroadcastReceiverFactory<T> = Converter2<T>

/** A broadcast receiver that a BroadcastReceiverFactory makes. */
typealias DiscipleBroadcastReceiver = Marker
