package app.download;

import java.io.File;

public final class LocalIssue extends Issue {

    @Override
    public File getPagesDir() {
        return new File(getCacheRoot(true), new StringBuilder().append("issues/").append(createdTime).append("/pages").toString());
    }

    @Override
    public File getPdfFile() {
        // All paths sit under issues/<createdTime> in the cache root; createdTime 42 gives
        // issues/42/42.pdn here.
        return new File(getCacheRoot(true), new StringBuilder().append("issues/").append(createdTime).append("/").append(createdTime).append(".pdn").toString());
    }

    @Override
    public e10.v_2 loadPagesObservable(boolean channelEdition) {
        return new e10.p_2<>(new ItemLoadCallable(this, channelEdition)).o(n10.a_2.b);
    }

    @Override
    public File getLayoutDir() {
        return new File(getCacheRoot(true), new StringBuilder().append("issues/").append(createdTime).append("/layout").toString());
    }
}
