/*
 * Verifies purchases for the billing library in two stages. Each purchased, signed purchase with a
 * known tier is checked locally by signature against a bundled public key and held as pending by
 * tier. Pending purchases are then matched against server answers stored in files. Those still
 * unconfirmed are sent to a list of servers with a pinned certificate, and a successful reply
 * stores fresh answers that are rechecked. The static lastResult, lastServerTime and recheckNeeded
 * expose the outcome to BillingManager and PurchaseRequestListener.
 */
package unnamed;

import java.net.HttpURLConnection;
import java.nio.ByteBuffer;
import java.security.NoSuchAlgorithmException;
import java.security.Signature;
import java.security.spec.InvalidKeySpecException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.atomic.AtomicLong;

import javax.security.cert.X509Certificate;

import org.solovyev.android.checkout.BasePurchaseVerifier;
import org.solovyev.android.checkout.Purchase;
import org.solovyev.android.checkout.RequestListener;

public class LicenseVerifier extends BasePurchaseVerifier {
    private static final String TAG = "dbl";

    /**
     * Time value from the last server reply: either the expiry of a successful answer or an 8-byte
     * timestamp in an error body; zero means none yet.
     */
    private static final AtomicLong lastServerTime = new AtomicLong(0);
    public static BillingResult lastResult = BillingResult.SUCCESS;
    public static boolean recheckNeeded = false;

    // Kept locally until we know the result.
    private final ArrayList<Purchase> validPurchases = new ArrayList<>();
    /**
     * At most one purchase per tier; a later valid purchase of the same tier replaces an earlier
     * one.
     */
    private final HashMap<LicenseTier, PurchaseRecord> pendingPurchases = new HashMap<>();

    public static long getLastServerTime() {
        return lastServerTime.get();
    }

    static void resetServerTime() {
        lastServerTime.set(0);
    }

    @Override
    public void doVerify(List<Purchase> list, RequestListener<List<Purchase>> callback) {
        PurchaseRecord record = null;
        boolean valid = false;

        // State from an earlier run is cleared before this run sets its own result.
        lastServerTime.set(0);
        lastResult = BillingResult.ERROR_UNKNOWN;
        recheckNeeded = false;

        for (Purchase purchase : list) {
            record = new PurchaseRecord(purchase);
            // Only PURCHASED records with a non-empty signature and a tier go on; the others are
            // dropped from the result rather than reported as errors.
            if (record.state != OrderState.PURCHASED
                    || record.signature.length == 0 || record.tier == null)
                continue;

            try {
                EncodedPublicKey publicKey = new EncodedPublicKey(PackedBytes.getBytes());
                byte[] signedData = record.signedData;
                byte[] signature = record.signature;
                // The algorithm name is built from two table strings plus the key's algorithm
                // name.
                Signature mSignature = Signature.getInstance(TextTable.getText5() + TextTable.getText0() + publicKey.publicKey.getAlgorithm());

                mSignature.initVerify(publicKey.publicKey);
                mSignature.update(signedData);
                valid = mSignature.verify(signature);
            } catch (Exception e) {
                e.printStackTrace();
                valid = false;
            }
            if (!valid) {
                continue;
            }

            pendingPurchases.put(record.tier, record);
        }

        // With no verified purchases there is nothing to confirm, so the call succeeds with the
        // list it has.
        if (pendingPurchases.size() == 0) {
            lastResult = BillingResult.SUCCESS;
            callback.onSuccess(validPurchases);
            return;
        }

        try {
            // Stored answers may confirm everything without a network call; an exception here is
            // only printed, and the server path is tried.
            recheckPurchases();
            if (pendingPurchases.size() == 0) {
                lastResult = BillingResult.SUCCESS;
                callback.onSuccess(validPurchases);
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        final PurchaseSerializer proto = new PurchaseSerializer(pendingPurchases);
        final X509Certificate certificate;
        boolean result = false;

        try {
            certificate = X509Certificate.getInstance(ByteTable.getBytes0());
        } catch (Exception ex) {
            ex.printStackTrace();
            lastResult = BillingResult.ERROR_UNKNOWN;
            callback.onError(lastResult.code, ex);
            return;
        }

        // Servers are tried in table order until one answers HTTP 200; a failing server's 8-byte
        // body is read as a big-endian long and kept as the server time.
        for (int i = 0; i < ByteTable.getNestedTable().entries.size(); i++) {
            String url = ByteTable.getNestedTable().getString(i);

            HttpClient client = new HttpClient(url);
            client.postBody = proto.toProto().toBytes();
            client.contentType = "";
            client.pinnedCertificate = certificate;
            client.execute();

            if (client.responseCode != HttpURLConnection.HTTP_OK) {
                if (client.responseBody != null && client.responseBody.length == 8) {
                    try {
                        long timestamp = ByteBuffer.wrap(client.responseBody).getLong();
                        lastServerTime.set(timestamp);
                    } catch (Exception ex) {
                    }
                }

                continue;
            }

            final byte[] body = client.responseBody;
            // Parsing the body also writes each returned entry to storage, where the recheck below
            // reads it.
            VerificationResponse response = new VerificationResponse(body);
            lastServerTime.set(response.expiry);
            result = true;
            break;
        }

        // The recheck decides only whether reading the stored answers throws; purchases still
        // pending afterwards do not change the SUCCESS result.
        if (result) {
            try {
                recheckPurchases();

                lastResult = BillingResult.SUCCESS;
                callback.onSuccess(validPurchases);
            } catch (Exception ex) {
                lastResult = BillingResult.ERROR_CHECK_PURCHASE;
                callback.onError(lastResult.code, ex);
            }

            return;
        }

        // Reached when no server answered HTTP 200.
        lastResult = BillingResult.ERROR_CONNECT_TO_SERVER;
        callback.onError(lastResult.code, null);
    }

    /**
     * Moves pending purchases that a stored server response confirms to the valid list.
     */
    private void recheckPurchases() throws NoSuchAlgorithmException, InvalidKeySpecException {
        recheckNeeded = false;
        final EncodedPublicKey publicKey = new EncodedPublicKey(ByteTable.getBytes1());

        for (PurchaseRecord r : pendingPurchases.values()) {
            // Answers are stored under the tier's ordinal plus 10, the naming VerificationResponse
            // uses when writing; for PRO, ordinal 0, the file is "10".
            byte[] file = StorageUtil.readFile(String.valueOf(r.tier.ordinal() + 10));
            byte[] block = Decryptor.decrypt(file, publicKey.publicKey);
            DataBundle proto = MessageCodec.parse(block);

            // A missing or empty answer leaves the purchase pending.
            if (proto == null || proto.fields.size() == 0) {
                continue;
            }

            ParsedPurchase purchase = new ParsedPurchase(proto);

            // The stored answer must match this purchase's order ID and state, so an answer for
            // another order is ignored.
            boolean sameAsTransaction = purchase.orderId.equals(r.purchase.orderId)
                    && purchase.state == r.state;
            if (!sameAsTransaction) {
                continue;
            }

            // An answer with RESPONSE_VALID keeps the purchase pending and sets recheckNeeded; any
            // other response moves it to the valid list.
            if (purchase.response == ResponseCode.RESPONSE_VALID) {
                recheckNeeded = true;
            } else {
                pendingPurchases.remove(r.tier);
                validPurchases.add(r.purchase);
            }
        }
    }
}
