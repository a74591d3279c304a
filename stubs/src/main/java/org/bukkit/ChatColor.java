// Stand-in for the Bukkit API of a Paper server: only what MCMails calls.
package org.bukkit;

import java.util.regex.Pattern;

public enum ChatColor {
    ;

    /** The alternate char before a colour or format code becomes the section sign. */
    public static String translateAlternateColorCodes(char altColorChar, String textToTranslate) {
        return Pattern.compile(Pattern.quote(String.valueOf(altColorChar)) + "([0-9a-fk-orA-FK-OR])")
                .matcher(textToTranslate)
                .replaceAll(code -> "\u00a7" + code.group(1).toLowerCase());
    }
}
