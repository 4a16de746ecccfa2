package FendaLio;

/**
 * Abstract base class for Hmac implementations.
 */
abstract class HmacBase extends BaseDigest {
    // The name of the hash algo
    private String digestName;

    // Flag stating if we have started hash processing
    private boolean hashing = false;
    // A reference to the inner and outer hash functions 
    private Digest innerDigest = null;
    private Digest outerDigest = null;

    // The Hmac and Hash Padding
    private byte[] innerPad;
    private byte[] outerPad;

    // Buffer for messages less than the internal block size
    private byte[] buffer = null; // used for holding block-sized pieces of input
    private int bufferPos = 0; // pointer into buffer

    // The block size, in bytes, of the internal hash function
    private int blockSize = 64;

    // The block size in bytes of some hashes
    private static final int SHA1_BLOCK_SIZE = 64;
    private static final int SHA224_BLOCK_SIZE = 64;
    private static final int SHA256_BLOCK_SIZE = 64;
    private static final int SHA512_BLOCK_SIZE = 128;
    private static final int SHA384_BLOCK_SIZE = 128;
    private static final int MD5_BLOCK_SIZE = 64;
    private static final int RIPEMD160_BLOCK_SIZE = 64;

    /*
     * Public constructors
     */
    /**
     * Initializes a new instance of the {@code HmacBase} class.
     * 
     * @throws CryptoException
     */
    protected HmacBase(
	    String algorithm, byte[] key) throws CryptoException {
	super();

	// The block size must be set before setKey, which sizes and fills the pads from it.
	setAlgorithm(algorithm);
	initDigest(algorithm);
	setKey(key);
    }

    /**
     * Sets the block size for the hash algorithm of the digest.
     * 
     * @param algorithm
     *            - The algorithm name.
     * 
     * @throws CryptoException
     */
    public void setAlgorithm(
	    String algorithm) throws CryptoException {
	// Set the block size
	if (StringMatcher.matches(algorithm, "SHA1")) {
	    blockSize = SHA1_BLOCK_SIZE;
	} else if (StringMatcher.matches(algorithm, "SHA224")) {
	    blockSize = SHA224_BLOCK_SIZE;
	} else if (StringMatcher.matches(algorithm, "SHA256")) {
	    blockSize = SHA256_BLOCK_SIZE;
	} else if (StringMatcher.matches(algorithm, "SHA384")) {
	    blockSize = SHA384_BLOCK_SIZE;
	} else if (StringMatcher.matches(algorithm, "SHA512")) {
	    blockSize = SHA512_BLOCK_SIZE;
	} else if (StringMatcher.matches(algorithm, "MD5")) {
	    blockSize = MD5_BLOCK_SIZE;
	} else if (StringMatcher.matches(algorithm, "RIPEMD160")) {
	    blockSize = RIPEMD160_BLOCK_SIZE;
	} else {
	    throw new CryptoException("Keyed hash algorithm "
		    + algorithm + " is not supported.");
	}

	// Create the data padding fields
	innerPad = new byte[blockSize];
	outerPad = new byte[blockSize];
    }

    /**
     * Creates the digest for computing the hash.
     * 
     * @param digestName
     *            - The name of the digest algorithm to create.
     * 
     * @throws CryptoException
     */
    public void initDigest(
	    String digestName) throws CryptoException {
	// Set the digest type and create the two instances; the inner
	// and outer hash algorithms
	this.digestName = digestName;
	// Two separate instances keep the inner and outer hash states apart until finishDigest.
	innerDigest = createDigest(this.digestName);
	outerDigest = createDigest(this.digestName);

	// Ensure hash processing has not started
	hashing = false;

	// Set the digest size in bits and bytes
	digestSize = CryptoUtils.digestSize(outerDigest);
	// digestSize is in bits; for example 256 bits gives a 32-byte result.
	result = new byte[digestSize / 8];
    }

    /**
     * Common factory method used to create hash digest for all instances of the
     * {@code HmacBase} class. Derived classes who need to initialize a digest
     * different than the default can override this method.
     * 
     * @throws CryptoException
     */
    protected Digest createDigest(
	    String digestName) throws CryptoException {
	return CryptoUtils.getDigest(digestName);
    }

    /**
     * Sets the key for the digest.
     * 
     * @param key
     *            - The digest key.
     * 
     * @throws CryptoException
     */
    @Override
    public void setKey(
	    byte[] key) throws CryptoException {
	// Ensures the user is not trying to set the key
	// after hash processing has been initiated
	if (hashing) {
	    throw new CryptoException(
		    "Cannot set key once hashing has begun.");
	}

	// A null key behaves as an empty key, so the pads become plain 0x36 and 0x5C bytes.
	if (key == null) {
	    this.key = new byte[0];
	} else if (key.length > blockSize) {
	    // Hash the key
	    this.key = innerDigest.hash(key);
	} else {
	    // The key is cloned so later changes to the caller's array do not affect the MAC.
	    this.key = key.clone();
	}

	// Clear the pads, copy the key (or the hash of the key) into
	// them and apply the HMAC padding values
	for (int index = 0; index < blockSize; index++) {
	    innerPad[index] = 0x00;
	    outerPad[index] = 0x00;
	}
	System.arraycopy(this.key, 0, innerPad, 0, this.key.length);
	System.arraycopy(this.key, 0, outerPad, 0, this.key.length);
	for (int index = 0; index < blockSize; index++) {
	    innerPad[index] ^= 0x36;
	    outerPad[index] ^= 0x5C;
	}
    }

    /**
     * Resets the digest to restart the processing; e.g., a full or partial
     * byte buffer.
     * 
     * @throws CryptoException
     */
    @Override
    public void reset() throws CryptoException {
	// Reset buffer vars and processing flags
	hashing = false;
	bufferPos = 0;

	innerDigest.reset();
	outerDigest.reset();
    }

    /**
     * Adds data to the digest for processing.
     * 
     * @param input
     *            - The array of data to hash.
     * @param inOffset
     *            - The offset in {@code input} to start reading the data
     *            to digest.
     * @param length
     *            - The number of elements in {@code input} to hash, starting
     *            with {@code offset}.
     * 
     * @throws CryptoException
     */
    @Override
    protected void update(
	    byte[] input, int inOffset, int length) throws CryptoException {
	// The buffer isn't ready until first update call
	if (!hashing) {
	    // Reset the default digest, intialize the
	    // inner hash algo with the inner padding value
	    innerDigest.reset();
	    innerDigest.processBlock(innerPad, 0, blockSize, innerPad, 0);

	    // Create a buffer the size of a hash block
	    buffer = new byte[blockSize];

	    // Set the hashing initialized flag
	    hashing = true;
	}

	// While there is data to process
	int bytesProcessed = 0;

	// compute the required number of bytes to hash based on the buffer length
	// and the remaining bytes
	while (bytesProcessed < length) {
	    int bytesToHash = Math.min(
		    buffer.length - bufferPos, length - bytesProcessed);

	    System.arraycopy(input, inOffset + bytesProcessed, buffer, bufferPos, bytesToHash);
	    bufferPos += bytesToHash;
	    bytesProcessed += bytesToHash;
	    // Hash the block, output to buffer
	    if (bufferPos == buffer.length) {
		innerDigest.processBlock(buffer, 0, buffer.length, buffer, 0);
		bufferPos = 0;
	    }
	}
    }

    /**
     * Computes the digest of the accumulated data and creates the message hash.
     * 
     * @throws CryptoException
     */
    @Override
    protected byte[] finishDigest() throws CryptoException {
	// Hash the buffer
	innerDigest.update(buffer, 0, bufferPos);
	bufferPos = 0;
	byte[] innerHash = CryptoUtils.digestBytes(innerDigest);

	// Now hash the outer padding with the inner result
	outerDigest.reset();
	outerDigest.processBlock(outerPad, 0, blockSize, outerPad, 0);
	outerDigest.update(innerHash, 0, innerHash.length);

	// Returns a result equal in size to the hash algorithm
	// used for the underlying computations
	System.arraycopy(CryptoUtils.digestBytes(outerDigest), 0, result, 0, digestSize / 8);

	return result;
    }
}
