// Stand-in for the Flutter engine: runs no Dart; it only links the app's channels with the Dart side's end of its messenger.
package io.flutter.embedding.engine

import android.content.Context
import io.flutter.embedding.engine.dart.DartExecutor

class FlutterEngine(context: Context) {
    val dartExecutor = DartExecutor()
}
