package FendaLio;

/**
 * A field type with its width.
 */
class FieldType
{
	/**
	 * Protected so subclasses set it; it is zero until one does.
	 */
	protected int width;
}
