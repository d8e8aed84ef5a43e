/*
 * Declares an empty class with no fields or methods, so its instances carry no data.
 */
package hzy.app.chatlibrary.chat;

public class IsReadedEvent {
}
