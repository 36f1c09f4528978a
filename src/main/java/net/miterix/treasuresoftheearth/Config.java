package net.miterix.treasuresoftheearth;

import java.io.FileInputStream;
import java.io.IOException;
import java.util.Properties;

/**
 * Settings read from config.ini in the tote config folder, one key=value a line. A missing key,
 * or a missing file, gives the caller's default.
 */
public class Config {

    private Properties settings = new Properties();
    private boolean loaded = false;
    AppLog log = new AppLog();

    public Config() {
        String configFile = new GetFilePath().config();
        try {
            FileInputStream in = new FileInputStream(configFile);
            try {
                settings.load(in);
                loaded = true;
            } finally {
                in.close();
            }
        } catch (IOException ex) {
            log.log("Config: Unable to read " + configFile);
            log.log("Config: " + ex.toString());
        }
    }

    public String get(String key, String def) {
        return settings.getProperty(key, def);
    }

    public boolean isLoaded() {
        return loaded;
    }
}
