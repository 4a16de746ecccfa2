/*
 * Field type whose width is set to 160 on construction.
 */
package FendaLio;

class DefaultWidthStringType extends FieldType
{
	public DefaultWidthStringType()
	{
		width = 160;
	}
	
}
