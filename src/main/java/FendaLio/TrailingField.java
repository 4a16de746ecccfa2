package FendaLio;

/**
 * The last field of a composite field, before its end marker.
 */
class TrailingField extends FieldCodec {
}
