/*
 * Stand-in for ML Kit's RemoteModelManager (ML Kit is not served here): a download records the
 * model, and the questions are answered from those records.
 */
package com.google.mlkit.common.model;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.LinkedHashSet;
import java.util.Set;

public class RemoteModelManager {
    private static final RemoteModelManager instance = new RemoteModelManager();

    private final Set<RemoteModel> downloaded = new LinkedHashSet<>();

    public static RemoteModelManager getInstance() {
        return instance;
    }

    /**
     * The task is already complete and the conditions are ignored, unlike ML Kit, which downloads
     * in the background under them.
     */
    public synchronized Task<Void> download(RemoteModel model, DownloadConditions conditions) {
        downloaded.add(model);
        return Tasks.forResult(null);
    }

    public synchronized Task<Boolean> isModelDownloaded(RemoteModel model) {
        return Tasks.forResult(downloaded.contains(model));
    }

    public synchronized <T extends RemoteModel> Task<Set<T>> getDownloadedModels(Class<T> type) {
        Set<T> models = new LinkedHashSet<>();
        for (RemoteModel model : downloaded) {
            if (type.isInstance(model)) {
                models.add(type.cast(model));
            }
        }
        return Tasks.forResult(models);
    }
}
