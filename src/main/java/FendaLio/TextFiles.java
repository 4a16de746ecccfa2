package FendaLio;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.OpenOption;
import java.nio.file.Paths;
import java.nio.file.StandardOpenOption;

/** Writes text files. */
class TextFiles {
  /** The mode that creates a new file and fails when it exists; the other modes create or open it. */
  public static final int CREATE_NEW = 1;

  /** Writes the text; it replaces the file's content unless append is set. */
  public static void writeText(TextEncoding encoding, String text, String path, int mode, boolean append) throws DriverException {
    // Every mode other than CREATE_NEW creates the file or opens an existing one.
    OpenOption create = mode == CREATE_NEW ? StandardOpenOption.CREATE_NEW : StandardOpenOption.CREATE;
    // Without append, an existing file is truncated before the text is written.
    OpenOption write = append ? StandardOpenOption.APPEND : StandardOpenOption.TRUNCATE_EXISTING;
    try {
      Files.write(Paths.get(path), text.getBytes(encoding.getCharset()), create, write, StandardOpenOption.WRITE);
    } catch (IOException e) {
      // Fails with code 500. The message names the path, and the IOException is kept as the cause.
      throw new DriverException("500", "Unable to write " + path + ": " + StringUtil.errorMessage(e), e);
    }
  }
}
