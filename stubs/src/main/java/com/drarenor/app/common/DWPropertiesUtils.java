// Stand-in for the platform's properties-file utility (the platform library is not available).
package com.drarenor.app.common;

import com.drarenor.host.DWHost;

import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Properties;

public class DWPropertiesUtils {

    /** An application properties file of app/config ("dw-redis.properties"; ".properties" may be left out). */
    public static Properties getApplicationProperties(String fileName) {
        if (!fileName.endsWith(".properties")) {
            fileName = fileName + ".properties";
        }
        return load(new File(new File(DWHost.get().appDir(), "config"), fileName));
    }

    /** Reads a properties file as UTF-8; a missing file gives empty properties. */
    public static Properties load(File file) {
        Properties properties = new Properties();
        if (file.isFile()) {
            try (Reader reader = new InputStreamReader(Files.newInputStream(file.toPath()), StandardCharsets.UTF_8)) {
                properties.load(reader);
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
        return properties;
    }
}
