package FendaLio;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.JsonNodeFactory;
import com.fasterxml.jackson.databind.node.ObjectNode;
import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * One AMQP 1.0 value (OASIS AMQP 1.0 part 1, types): a primitive kept as its format code and the
 * bytes that follow it, or a list or map whose elements are numbered fields (a map holds key, value,
 * key, value, ...), with an optional descriptor in front. The described types (performatives,
 * sections, outcomes) set their descriptor and format code in their constructor.
 */
class BaseColumnSpec {
  private static final ObjectMapper JSON = new ObjectMapper();

  BaseColumnSpec descriptor;
  /**
   * A new node is the AMQP null (0x40) with no bytes.
   */
  int format = 0x40;
  byte[] value = new byte[0];
  final List<BaseColumnSpec> fields = new ArrayList<>();

  // ---- descriptor, format code and fields

  public void setDescriptor(BaseColumnSpec d) {
    descriptor = d;
  }

  /** The numeric descriptor, or -1 when there is none or it is a symbol. */
  public long readType() {
    return descriptor == null || descriptor.isSymbol() ? -1 : descriptor.asLong();
  }

  public void setFormat(int code) {
    format = code;
  }

  /**
   * Gaps before index are filled with null entries, which encode as the null value.
   */
  public void setField(BaseColumnSpec node, int index) {
    while (fields.size() <= index) fields.add(null);
    fields.set(index, node);
  }

  /** The field at index, or a null value when it is absent. */
  public BaseColumnSpec getField(int index) {
    BaseColumnSpec node = index < fields.size() ? fields.get(index) : null;
    // An absent field gives a new node that is not stored, so changing it changes nothing here.
    return node == null ? new BaseColumnSpec() : node;
  }

  public boolean hasField(int index) {
    return !getField(index).isNull();
  }

  public void reset() {
    // Format and descriptor are kept.
    fields.clear();
    value = new byte[0];
  }

  // ---- values

  static BaseColumnSpec primitive(int code, byte[] bytes) {
    BaseColumnSpec node = new BaseColumnSpec();
    node.format = code;
    node.value = bytes;
    return node;
  }

  static BaseColumnSpec ulong(long v) {
    // Zero uses the empty ulong0 form and 1 to 255 take one byte; negatives, read as large
    // unsigned values, take eight bytes.
    return v == 0 ? primitive(0x44, new byte[0])
        : v > 0 && v <= 255 ? primitive(0x53, number(v, 1)) : primitive(0x80, number(v, 8));
  }

  static BaseColumnSpec uint(long v) {
    return v == 0 ? primitive(0x43, new byte[0])
        : v > 0 && v <= 255 ? primitive(0x52, number(v, 1)) : primitive(0x70, number(v, 4));
  }

  static BaseColumnSpec ubyte(int v) { return primitive(0x50, number(v, 1)); }
  static BaseColumnSpec bool(boolean v) { return primitive(v ? 0x41 : 0x42, new byte[0]); }
  static BaseColumnSpec string(String v) { return variable(0xA1, v.getBytes(StandardCharsets.UTF_8)); }
  static BaseColumnSpec symbolOf(String v) { return variable(0xA3, v.getBytes(StandardCharsets.US_ASCII)); }
  static BaseColumnSpec binary(byte[] v) { return variable(0xA0, v); }

  /** The 8-bit form (code) up to 255 bytes, else the 32-bit form (code + 0x10). */
  private static BaseColumnSpec variable(int code, byte[] v) {
    boolean small = v.length <= 255;
    // The value keeps its length prefix, e.g. 300 UTF-8 bytes give code 0xB1, then 00 00 01 2C,
    // then the bytes.
    return primitive(small ? code : code + 0x10, concat(number(v.length, small ? 1 : 4), v));
  }

  boolean isNull() { return format == 0x40; }
  boolean isSymbol() { return format == 0xA3 || format == 0xB3; }
  boolean isList() { return format == 0x45 || format == 0xC0 || format == 0xD0; }
  boolean isObject() { return format == 0xC1 || format == 0xD1; }

  public boolean asBoolean() {
    // Only true (0x41) and the one-byte boolean 0x56 with a non-zero byte count as true.
    return format == 0x41 || (format == 0x56 && value[0] != 0);
  }

  /** A number of any integral type, or a timestamp. */
  public long asLong() {
    long v = 0;
    for (byte b : value) v = (v << 8) | (b & 0xFF);
    int n = value.length;
    boolean signed = format == 0x51 || format == 0x54 || format == 0x55 || format == 0x61 || format == 0x71;
    // Signed codes under 8 bytes are sign-extended: smalllong 0x55 holding FF gives -1, while
    // ubyte FF gives 255.
    return signed && n < 8 ? (v << (64 - 8 * n)) >> (64 - 8 * n) : v;
  }

  /** Text of a string or symbol; a list or map as JSON; any other value as its JSON text. */
  public String asString(boolean classic) {
    if (isNull()) return "";
    if (format == 0xA1 || format == 0xB1 || isSymbol()) return text();
    JsonNode json = toJson();
    return json.isTextual() ? json.asText() : json.toString();
  }

  private String text() {
    // Skips the length prefix: one byte for the 8-bit codes, four for the 32-bit ones.
    int skip = format < 0xB0 ? 1 : 4;
    return new String(value, skip, value.length - skip, isSymbol() ? StandardCharsets.US_ASCII : StandardCharsets.UTF_8);
  }

  private JsonNode toJson() {
    JsonNodeFactory f = JsonNodeFactory.instance;
    if (isObject()) {
      ObjectNode o = f.objectNode();
      // Map keys become their text; a trailing key with no value is dropped.
      for (int i = 0; i + 1 < fields.size(); i += 2) o.set(getField(i).asString(false), getField(i + 1).toJson());
      return o;
    }
    if (isList()) {
      ArrayNode a = f.arrayNode();
      for (int i = 0; i < fields.size(); i++) a.add(getField(i).toJson());
      return a;
    }
    switch (format) {
      case 0x40: return f.nullNode();
      case 0x41: case 0x42: case 0x56: return f.booleanNode(asBoolean());
      case 0x72: return f.numberNode(Float.intBitsToFloat((int) asLong()));
      case 0x82: return f.numberNode(Double.longBitsToDouble(asLong()));
      case 0xA0: case 0xB0: return f.binaryNode(Arrays.copyOfRange(value, format == 0xA0 ? 1 : 4, value.length));
      case 0xA1: case 0xB1: case 0xA3: case 0xB3: return f.textNode(text());
      // Unsigned, signed and timestamp values all land here as a long.
      default: return f.numberNode(asLong());
    }
  }

  /** Takes JSON text: an object becomes a map with symbol keys; text that is no JSON stays a string. */
  public void setText(String json) {
    BaseColumnSpec node = null;
    try {
      node = fromJson(JSON.readTree(json));
    } catch (Exception e) {
      // not JSON: kept as text below
    }
    // JSON null and unparsable text both end up as a string holding the text itself.
    if (node == null) node = string(json);
    // The descriptor is kept; only format, value and fields are replaced.
    format = node.format;
    value = node.value;
    fields.clear();
    fields.addAll(node.fields);
  }

  private static BaseColumnSpec fromJson(JsonNode json) {
    if (json == null || json.isNull() || json.isMissingNode()) return null;
    if (json.isObject()) {
      BaseColumnSpec map = primitive(0xC1, new byte[0]);
      for (Iterator<Map.Entry<String, JsonNode>> it = json.fields(); it.hasNext(); ) {
        Map.Entry<String, JsonNode> e = it.next();
        map.fields.add(symbolOf(e.getKey()));
        map.fields.add(fromJson(e.getValue()));
      }
      return map;
    }
    if (json.isArray()) {
      BaseColumnSpec list = primitive(0xC0, new byte[0]);
      for (JsonNode e : json) list.fields.add(fromJson(e));
      return list;
    }
    if (json.isBoolean()) return bool(json.asBoolean());
    if (json.isIntegralNumber()) {
      long v = json.asLong();
      // Integers from -128 to 127 take the one-byte smalllong form, others the eight-byte long.
      return v >= -128 && v <= 127 ? primitive(0x55, number(v, 1)) : primitive(0x81, number(v, 8));
    }
    if (json.isNumber()) return primitive(0x82, number(Double.doubleToLongBits(json.asDouble()), 8));
    return string(json.asText());
  }

  // ---- static readers with defaults

  static String asString(BaseColumnSpec n, String def) { return n.isNull() ? def : n.asString(false); }
  static long asLong(BaseColumnSpec n, long def) { return n.isNull() ? def : n.asLong(); }
  static boolean asBoolean(BaseColumnSpec n, boolean def) { return n.isNull() ? def : n.asBoolean(); }
  static int toInt(BaseColumnSpec n, int def) { return (int) asLong(n, def); }
  static int toInt(BaseColumnSpec n) { return toInt(n, 0); }

  // ---- encoding

  public byte[] encode() {
    return toBytes();
  }

  /** The data that an 8-bit list or map counts in its size: the count byte, then the elements. */
  public byte[] getData() {
    return concat(new byte[] {(byte) fields.size()}, elements());
  }

  public byte[] toBytes() {
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    if (descriptor != null) {
      out.write(0x00);
      out.writeBytes(descriptor.encode());
    }
    int code = format;
    if (code == 0xC0 || code == 0xC1 || code == 0xD0 || code == 0xD1) {
      byte[] body = elements();
      // The count also needs a byte, so a body of 255 bytes or more moves to the 32-bit code; the
      // count never exceeds the body length, so it fits.
      if (code < 0xD0 && body.length + 1 > 255) code += 0x10;
      int width = code < 0xD0 ? 1 : 4;
      out.write(code);
      // The size counts the count field and the body, not the code or the size field itself.
      out.writeBytes(number(body.length + width, width));
      out.writeBytes(number(fields.size(), width));
      out.writeBytes(body);
    } else {
      out.write(code);
      out.writeBytes(value);
    }
    return out.toByteArray();
  }

  private byte[] elements() {
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    for (BaseColumnSpec node : fields) out.writeBytes(node == null ? new byte[] {0x40} : node.encode());
    return out.toByteArray();
  }

  // ---- decoding

  /** Reads one value, described or not, from the start of data into this node. */
  public void decode(byte[] data) {
    read(data, 0);
  }

  private int read(byte[] b, int pos) {
    descriptor = null;
    fields.clear();
    value = new byte[0];
    if (b[pos] == 0x00) {
      descriptor = new BaseColumnSpec();
      // 0x00 starts a described value: the descriptor is read, then the value it describes fills
      // this node.
      pos = descriptor.read(b, pos + 1);
      BaseColumnSpec inner = new BaseColumnSpec();
      pos = inner.read(b, pos);
      format = inner.format;
      value = inner.value;
      fields.addAll(inner.fields);
      return pos;
    }
    format = b[pos++] & 0xFF;
    int size;
    switch (format >> 4) {
      case 0x4: size = 0; break;
      case 0x5: size = 1; break;
      case 0x6: size = 2; break;
      case 0x7: size = 4; break;
      case 0x8: size = 8; break;
      case 0x9: size = 16; break;
      // The size includes its own length field, so value keeps the prefix that text() skips.
      case 0xA: case 0xC: case 0xE: size = 1 + (b[pos] & 0xFF); break;
      default: size = 4 + (int) read(b, pos, 4);
    }
    if (format == 0xC0 || format == 0xC1 || format == 0xD0 || format == 0xD1) {
      int width = format < 0xD0 ? 1 : 4;
      long count = read(b, pos + width, width);
      int at = pos + 2 * width;
      for (long i = 0; i < count; i++) {
        BaseColumnSpec node = new BaseColumnSpec();
        at = node.read(b, at);
        // Plain nulls are stored as absent entries; described nulls are kept.
        fields.add(node.isNull() && node.descriptor == null ? null : node);
      }
    } else {
      value = Arrays.copyOfRange(b, pos, pos + size);
    }
    // The next value starts after the declared size, not after the last element read.
    return pos + size;
  }

  private static long read(byte[] b, int pos, int n) {
    long v = 0;
    for (int i = 0; i < n; i++) v = (v << 8) | (b[pos + i] & 0xFF);
    return v;
  }

  static byte[] number(long v, int n) {
    byte[] out = new byte[n];
    // Big-endian, low n bytes only: number(300, 2) gives 01 2C.
    for (int i = n - 1; i >= 0; i--, v >>= 8) out[i] = (byte) v;
    return out;
  }

  private static byte[] concat(byte[] a, byte[] b) {
    byte[] out = Arrays.copyOf(a, a.length + b.length);
    System.arraycopy(b, 0, out, a.length, b.length);
    return out;
  }
}
