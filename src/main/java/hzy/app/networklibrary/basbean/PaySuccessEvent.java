package hzy.app.networklibrary.basbean;

/**
 * Posted after a payment (VIP, coins, verification fee) was confirmed, so the screens showing the
 * paid state reload it.
 */
public class PaySuccessEvent {
}
