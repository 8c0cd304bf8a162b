/*
 * Holds a fixed set of enum options, each with an optional integer or boolean value, and lets a
 * properties file on the system class path override their defaults when the class is first
 * initialised. The static block reads options.properties and keeps keys that start with the enum's
 * full class name plus a dot. For each such key it looks up the constant named by the rest of the
 * key and passes it, with the value, to setOption. getOption then returns the option's integer if
 * set, else its boolean, else null.
 */
package B.A.A.C;

import java.io.InputStream;
import java.util.Enumeration;
import java.util.Properties;

import org.apache.commons.logging.Log;

public class L {
    private static Log log = null;

    static {
        // A missing file yields null and leaves every default in place; read and parse errors are
        // swallowed.
        try (InputStream propertiesInput = ClassLoader.getSystemResourceAsStream("options.properties")) {
            if (propertiesInput != null) {
                Properties properties = new Properties();
                properties.load(propertiesInput);

                // Property keys are the enum's class name followed by the constant name
                String prefix = _A.class.getName() + ".";
                int prefixLength = prefix.length();

                for(Enumeration<?> keys = properties.propertyNames(); keys.hasMoreElements(); ) {
                    String key = keys.nextElement().toString();
                    try {
                        // A key naming no constant makes valueOf throw, and the catch skips just
                        // that key so the others still load.
                        if (!key.startsWith(prefix)) continue;
                        setOption(_A.valueOf(key.substring(prefixLength)), properties.getProperty(key));
                    } catch (Exception ignoredOption) { }
                }
            }
        } catch (Exception e) { }
    }

    protected static void setOption(_A option, Object value) {
        if (value == null) {
            option.boolValue = null;
            option.intValue = null;
        } else {
            String strValue = value.toString();
            try {
                // Text such as "250" sets the integer. Other text falls to parseBoolean, which
                // gives true only for "true" in any case, so "yes" stores false. The field not
                // written keeps its earlier value.
                option.intValue = Integer.parseInt(strValue);
            } catch (NumberFormatException nfe) {
                option.boolValue = Boolean.parseBoolean(strValue);
            }
        }
    }

    protected static Object getOption(_A option) {
        if (!option.hasValue()) {
            return null;
        } else {
            return option.getValue();
        }
    }

    public enum _A {
        SwitchLimit           (1000, null),
        WMAFirstRound         (   0, null),
        WMAMaxPlayers         (10000, null),
        BakuAccelerationMethod(null, null)
        ;

        private Integer intValue;
        private Boolean boolValue;
        
        _A(Integer intValue, Boolean boolValue) {
            this.intValue = intValue;
            this.boolValue = boolValue;
        }

        private boolean hasValue() {
            return intValue != null || boolValue != null;
        }

        private Object getValue() {
            assert hasValue();
            // When both fields are set, the integer is returned.
            return (intValue != null ? intValue : boolValue);
        }
    }
}
