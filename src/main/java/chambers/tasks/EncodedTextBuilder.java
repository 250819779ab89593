/*
 * Collects PatternNode entries in insertion order, joins their symbols into one string, and can
 * look entries up by weight. A static initializer first fills an index table, then uses it to
 * build four replacement strings by Base64-decoding and decrypting inputs. render applies those
 * strings as two regex replacements over the joined symbols. The index table must exist before
 * initStrings runs, since both decrypt helpers read it.
 */
package chambers.tasks;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Iterator;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class EncodedTextBuilder {
    /**
     * The order in which entries are added decides the order of symbols in concatenate.
     */
    private final List<PatternNode> entries;
    private  static  String[] decodedStrings;
    private static  int[] indices;

    public List<PatternNode> getEntries() {
        return this.entries;
    }

    public void add(PatternNode entry) {
        this.entries.add(entry);
    }

    public String concatenate() {
        StringBuilder sb = new StringBuilder();
        Iterator<PatternNode> iterator = this.entries.iterator();

        // Loops until the iterator is exhausted, so an empty list yields an empty string.
        while (isNonZero(iterator.hasNext() ? 1 : 0)) {
            PatternNode part = iterator.next();
            sb.append(part.getSymbol());
        }

        return String.valueOf(sb);
    }

    // Concatenated symbols with the two decoded replacements applied
    public String render() {
        // replaceAll treats decodedStrings[0] and [2] as regular expressions, and the second
        // replacement runs on the first one's output, so it can also match text the first one
        // inserted.
        return this.concatenate()
                .replaceAll(decodedStrings[indices[0]], decodedStrings[indices[1]])
                .replaceAll(decodedStrings[indices[2]], decodedStrings[indices[3]]);
    }

    /**
     * Linear scan that returns the first entry with a matching weight, or null when none matches;
     * later entries with the same weight are never returned.
     */
    public  PatternNode findByWeight(int weight) {
        Iterator<PatternNode> iterator = this.entries.iterator();

        while (isNonZero(iterator.hasNext() ? 1 : 0)) {
            PatternNode e = iterator.next();
            if (isEqual(e.getWeight(), weight)) {
                return e;
            }
        }

        return null;
    }

    public EncodedTextBuilder() {
        this.entries = new ArrayList<>();
    }

    private static  String decryptBlowfish(String encrypted, String decryptionKey) {
        try {
            // The digest of the UTF-8 key text is used whole as the Blowfish key.
            SecretKeySpec secretKey = new SecretKeySpec(MessageDigest.getInstance("").digest(decryptionKey.getBytes(StandardCharsets.UTF_8)), "Blowfish");
            Cipher cipher              = Cipher.getInstance("Blowfish");
            // indices[2] is 2, the value of Cipher.DECRYPT_MODE.
            cipher.init(indices[2], secretKey);
            String pt = new String(cipher.doFinal(Base64.getDecoder().decode(encrypted.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
            return pt;
        } catch (Exception exception) {
            exception.printStackTrace();
            return null;
        }
    }

    private static  boolean isEqual(int a, int b) {
        return a == b;
    }

    private static  boolean isNonZero(int i) {
        return i != 0;
    }

    private static  String decryptDes(String encrypted, String decryptionKey) {
        try {
            // DES takes an 8-byte key, so Arrays.copyOf cuts or zero-pads the digest to indices[5]
            // = 8 bytes.
            SecretKeySpec secretKey = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("").digest(decryptionKey.getBytes(StandardCharsets.UTF_8)), indices[5]), "DES");
            Cipher cipher              = Cipher.getInstance("DES");
            cipher.init(indices[2], secretKey);
            String pt = new String(cipher.doFinal(Base64.getDecoder().decode(encrypted.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
            return pt;
        } catch (Exception exception) {
            exception.printStackTrace();
            return null;
        }
    }

    private static  void initStrings() {
        decodedStrings = new String[indices[4]];
        decodedStrings[indices[0]] = decryptBlowfish("", "");
        decodedStrings[indices[1]] = decryptBlowfish("", "");
        decodedStrings[indices[2]] = decryptBlowfish("", "");
        decodedStrings[indices[3]] = decryptDes("", "");
    }

    private static  void initIndices() {
        indices = new int[6];
        indices[0] = 0;
        indices[1] = " ".length();
        indices[2] = "  ".length();
        indices[3] = "   ".length();
        indices[4] = 4;
        indices[5] = 8;
    }

    static {
        // initStrings sizes decodedStrings and sets the cipher mode through indices, so
        // initIndices has to run first.
        initIndices();
        initStrings();
    }

}
