package stub.server;

/**
 * Stand-in for the SMS gateway the market's backend sends verification codes through: it prints
 * the message it would send to stdout.
 */
public class Sms {
    static void send(String mobile, String text) {
        System.out.println("SMS to " + mobile + ": " + text);
    }
}
