package FendaLio;

/**
 * The first field of a composite field.
 */
class LeadingField extends FieldCodec {
}
