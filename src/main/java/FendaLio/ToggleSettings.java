/*
 * Mutable holder for three public flags, all of which start true.
 */
package FendaLio;

class ToggleSettings {
    public boolean caseSensitive = true;
    public boolean searchable = true;
    public boolean writable = true;
}
