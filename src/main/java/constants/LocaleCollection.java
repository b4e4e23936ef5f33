/*
 * The two supported locales; the test expects unsupported ones to give en.
 */
package constants;

public enum LocaleCollection {
    en, ru
}
