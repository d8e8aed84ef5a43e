/*
 * Declares IMListener, an object with no members.
 */
package cyvevel.hzy.app.chat

object IMListener
