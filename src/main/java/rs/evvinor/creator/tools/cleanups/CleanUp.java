/*
 * Contract for one table-cleanup pass, driven by a directory prefix, a year suffix and a progress
 * monitor.
 */
package rs.evvinor.creator.tools.cleanups;

import java.io.IOException;

import org.xBaseJ.xBaseJException;

import rs.evvinor.creator.tools.migration.progress.MigrationMonitor;

public interface CleanUp {

    /**
     * Implementations concatenate dirPath directly with file names, so it must end with a
     * separator; yy is inserted into year-specific names such as DEO plus yy.
     */
    public abstract void clean(String dirPath, String yy, MigrationMonitor monitor) throws xBaseJException, IOException;

}
