package FendaLio;

/**
 * The second codec part of DualStageCodec: bytes, written as PrimaryCodec writes them.
 */
class SecondaryCodec extends PrimaryCodec
{
}
