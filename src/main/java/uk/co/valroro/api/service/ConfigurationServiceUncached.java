/*
 * Fetches the app Configuration through discipleApi, saves it with the context and pushes its
 * colour list into the current theme. If any of this fails, it falls back to the stored copy. Both
 * methods share the configuration field as an in-memory copy of the latest value.
 */
package uk.co.valroro.api.service;

import android.content.Context;

import uk.co.valroro.api.DiscipleApi;
import uk.co.valroro.model.Configuration;

import app.log2.DebugLog;
import app.ui.tint.style.ThemeTintKt;

public class ConfigurationServiceUncached extends UncachedService<Configuration, Void> {

    public Configuration configuration;
    public Context context;
    public DiscipleApi discipleApi;

    public ConfigurationServiceUncached(Context context, DiscipleApi discipleApi) {
        this.context = context;
        this.discipleApi = discipleApi;
    }

    public Configuration getLatestConfiguration(){
        // Storage is read only while nothing is held, so after a successful doWork this returns
        // the fetched value.
        if(configuration == null){
            configuration = Configuration.load(context);
        }
        return configuration;
    }

    @Override
    public Configuration doWork(Void changePassword) {
        try {
            configuration = discipleApi.getConfiguration();
            configuration.save(context);
            ThemeTintKt.currentTheme(context).setColours(configuration.getColoursAsList());
            return configuration;
        } catch (Exception e){
            DebugLog.logObject("Error fetching configuration");
            if(configuration == null){
                configuration = Configuration.load(context);
            }
            return configuration;
        }
    }
}
