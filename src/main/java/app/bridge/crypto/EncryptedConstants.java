package app.bridge.crypto;

/**
 * The speech platform's secret (primaryValue) and key (secondaryValue) that asr.start sends. They
 * are issued to the app's owner and are not part of this source, as the app id is not.
 */
public class EncryptedConstants {
    public static String primaryValue = "";
    public static String secondaryValue = "";
}
