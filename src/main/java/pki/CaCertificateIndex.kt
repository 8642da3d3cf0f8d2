/*
 * Indexes CA certificates by subject name so that OkHttp's trust-root lookup can find the issuer
 * of a certificate. The constructor fills issuersByPrincipal once, and findByIssuerAndSignature
 * only reads it.
 */
package pki

import java.security.cert.X509Certificate
import java.util.LinkedHashMap
import java.util.LinkedHashSet
import javax.security.auth.x500.X500Principal
import okhttp3.internal.tls.TrustRootIndex as IssuerFinder

class CaCertificateIndex(
        vararg caCerts: X509Certificate) : IssuerFinder {

    @JvmField
    val issuersByPrincipal = LinkedHashMap<X500Principal, LinkedHashSet<X509Certificate>>()

    /**
     * Certificates with the same subject share one set, an equal certificate given twice is stored
     * once, and insertion order is kept.
     */
    init {
        for (certificate in caCerts) {
            val subjectPrincipal = certificate.subjectX500Principal
            var candidates = issuersByPrincipal[subjectPrincipal]
            if (candidates == null) {
                candidates = LinkedHashSet()
                issuersByPrincipal[subjectPrincipal] = candidates
            }
            candidates.add(certificate)
        }
    }

    /**
     * Among the certificates whose subject equals this certificate's issuer, returns the first in
     * constructor order whose public key verifies the signature. Verify failures are swallowed,
     * and null means either no name matched or no key verified.
     */
    override fun findByIssuerAndSignature(certificate: X509Certificate): X509Certificate? {
        // Find by matching on the subject and verifying with the CA public key.
        val issuers = issuersByPrincipal[certificate.issuerX500Principal]
        if (issuers == null) {
            return null
        }
        var result: X509Certificate? = null
        for (issuer in issuers) {
            try {
                certificate.verify(issuer.publicKey)
                result = issuer
                break
            } catch (ignored: Exception) {
            }

        }
        return result
    }

    override fun equals(other: Any?): Boolean {
        return other === this
                || other is CaCertificateIndex
                && other.issuersByPrincipal == this.issuersByPrincipal
    }

    override fun hashCode(): Int {
        return issuersByPrincipal.hashCode()
    }
}
