/*
 * Names the charsets a text file is written in; DEFAULT, the only one, gives UTF-8 to
 * TextFiles.writeText.
 */
package FendaLio;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

/** The encoding of a text file. */
enum TextEncoding {
  DEFAULT(StandardCharsets.UTF_8);

  private final Charset charset;

  TextEncoding(Charset charset) {
    this.charset = charset;
  }

  public Charset getCharset() {
    return charset;
  }
}
