/*
 * Keeps string properties in one properties file, rereading the whole file on each get or has and
 * rewriting it after each set, so no values stay in memory between calls. The synchronized methods
 * hold the instance lock across one load and save; separate instances on the same path do not
 * share that lock.
 */
package FendaLio;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Properties;

/** A property store kept in a properties file; each change is written through to the file. */
public class FilePropertyStore implements PropertyStore {
  private final File file;

  public FilePropertyStore(String path) {
    this.file = new File(path);
  }

  public synchronized String getProperty(String name) throws Exception {
    return load().getProperty(name);
  }

  public synchronized void setProperty(String name, String value) throws Exception {
    Properties props = load();
    // A null value deletes the key, which removeProperty relies on.
    if (value == null) {
      props.remove(name);
    } else {
      props.setProperty(name, value);
    }
    save(props);
  }

  public void setProperty(String name, int value) throws Exception {
    setProperty(name, String.valueOf(value));
  }

  public void removeProperty(String name) throws Exception {
    setProperty(name, null);
  }

  public synchronized boolean hasProperty(String name) throws Exception {
    return load().containsKey(name);
  }

  private Properties load() throws Exception {
    Properties props = new Properties();
    if (file.exists()) {
      try (InputStream in = new FileInputStream(file)) {
        props.load(in);
      }
    }
    return props;
  }

  private void save(Properties props) throws Exception {
    // Creates missing parent folders so that the first write to a new path succeeds.
    File dir = file.getAbsoluteFile().getParentFile();
    if (dir != null) {
      dir.mkdirs();
    }
    try (OutputStream out = new FileOutputStream(file)) {
      props.store(out, null);
    }
  }
}
