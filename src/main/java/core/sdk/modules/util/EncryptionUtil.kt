/*
 * Turns one Base64 line back into UTF-8 text; a wrong key normally fails the padding check and
 * throws a GeneralSecurityException instead of returning text.
 */
package core.sdk.modules.util

import android.util.Base64
import javax.crypto.Cipher
import javax.crypto.spec.SecretKeySpec

/**
 * The config file (assets/ares/ares.json) holds Base64 text of DES (ECB, PKCS5 padding) keyed by
 * the bytes of an 8-character key.
 */
object EncryptionUtil {

    @JvmStatic
    fun decrypt(data: String?, key: String): String {
        val cipher = Cipher.getInstance("DES/ECB/PKCS5Padding")
        cipher.init(Cipher.DECRYPT_MODE, SecretKeySpec(key.toByteArray(Charsets.UTF_8), "DES"))
        return String(cipher.doFinal(Base64.decode(data, Base64.DEFAULT)), Charsets.UTF_8)
    }
}
