// Stand-in for iubenda CMP's consent settings (com.iubenda:iubenda-cmp, not served) under the name the vendored accept/reject helpers (app/consent) hold it by; they only hand it to the consent-page URL builder.
package app.consent;

public final class ConsentSettings {
}
