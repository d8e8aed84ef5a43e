package hzy.app.chatlibrary.chat

/**
 * The chat list adapter built by ChatRecyclerDataCustom.initData, under the names its row
 * listeners and the initData call use for it: ChatDataAdapter holds the owner, listener, activity,
 * media manager and the image size limits they read.
 */
typealias ChatInitData = ChatDataAdapter

typealias ChatRecyclerDataCustomInitData1 = ChatDataAdapter

typealias InitDataAdapter = ChatDataAdapter
