/*
 * Reads the system partition's build.prop into a new Properties object on every getInstance call,
 * throwing IOException when the file cannot be opened or read; getProperty returns null for names
 * the file lacks.
 */
package com.quanenix;

import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

public class BuildProperties {
    private final Properties properties;

    private BuildProperties() throws IOException {
        InputStream inputStream = new FileInputStream(new File(Environment.getRootDirectory(), "build.prop"));
        properties = new Properties();
        properties.load(inputStream);
        inputStream.close();
    }

    public static BuildProperties getInstance() throws IOException {
        return new BuildProperties();
    }

    public String getProperty(final String value) {
        return properties.getProperty(value);
    }
}
