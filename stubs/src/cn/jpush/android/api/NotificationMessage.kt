// Stand-in for the JPush SDK's notification model (not served here): what the SDK hands a receiver when a notification is opened.
package cn.jpush.android.api

class NotificationMessage
