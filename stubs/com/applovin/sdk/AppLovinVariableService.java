/*
 * Stand-in for the AppLovin SDK's variable service: the variables are the key=value lines of the
 * app's asset applovin_variables.properties.
 */
package com.applovin.sdk;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

public class AppLovinVariableService {
    private final Properties variables = new Properties();

    AppLovinVariableService(Context context) {
        try (InputStream in = context.getAssets().open("applovin_variables.properties")) {
            variables.load(in);
        } catch (IOException e) {
            variables.clear();
        }
    }

    public String getString(String key, String defaultValue) {
        return variables.getProperty(key, defaultValue);
    }
}
