package FendaLio;

/**
 * Told of each range of bytes that is passed on.
 */
interface ChunkListener {
	/**
	 * Only the length bytes from offset belong to the chunk.
	 */
	void onChunk(byte[] buffer, int offset, int length);
}
