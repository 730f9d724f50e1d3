// Stand-in for the platform's localized string lookup (mellano.epi.util): reads the resource bundle <package>.Strings.
package mellano.epi.util;

import java.text.MessageFormat;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

public final class LocalizedStringMap {

	public static final String bundleNameCN = "Strings";

	private LocalizedStringMap() {
	}

	/**
	 * The text under key in the bundle of the package, in the given locale, with {0}, {1} ...
	 * replaced by args; null when the package has no bundle or the bundle lacks the key.
	 */
	public static String findString(Locale locale, String packageName, String key, String[] args) {
		try {
			ResourceBundle b = ResourceBundle.getBundle(packageName + "." + bundleNameCN,
					locale == null ? Locale.getDefault() : locale);
			String text = b.getString(key);
			if (args == null || args.length == 0) {
				return text;
			}
			return new MessageFormat(text, locale == null ? Locale.getDefault() : locale).format(args);
		} catch (MissingResourceException e) {
			return null;
		}
	}
}
