package FendaLio;

import java.math.BigInteger;
import java.security.SecureRandom;
import java.util.Random;

/**
 * ElGamal with a padded block of the form 0x00, 0x02, non-zero random bytes, 0x00, then the
 * message. The ciphertext is a pair of byte arrays.
 */
public class ElGamalCipher extends CipherBase {
	private BigInteger prime = null;
	private BigInteger generator = null;
	private BigInteger publicKey = null;
	private BigInteger privateKey = null;
	private boolean strict = false;

	public ElGamalCipher() {
		this(false);
	}

	public ElGamalCipher(boolean strict) {
		this.strict = strict;
		// Key sizes run from 512 to 4096 bits in 64-bit steps. Only strict mode enforces this
		// range on import.
		legalKeySizes = new KeySizeParams[] { new KeySizeParams(512, 4096, 64) };
		keySize = 1024;
	}

	@Override
	public byte[] decrypt(byte[][] rgb) throws CryptoException {
		return decryptBlock(rgb);
	}

	@Override
	public byte[][] encrypt(byte[] rgb) throws CryptoException {
		return encryptBlock(rgb);
	}

	public ElGamalParameters exportParameters(boolean includePrivate)
			throws CryptoException {
		// Exporting before any key is set first generates a full-length key pair.
		if (generator == null)
			generateKeys(true);

		ElGamalParameters pars = new ElGamalParameters();
		pars.prime = CryptoUtils.toUnsignedBytes(prime);
		pars.generator = CryptoUtils.toUnsignedBytes(generator);
		pars.publicKey = CryptoUtils.toUnsignedBytes(publicKey);

		if (includePrivate)
			pars.privateKey = CryptoUtils.toUnsignedBytes(privateKey);

		return pars;
	}

	@Override
	public void importParameters(ElGamalParameters params) throws CryptoException {
		BigInteger modulus;

		// Validate the parameters.
		if (((params.prime == null) || ((modulus = new BigInteger(1, params.prime))
				.intValue() == 0))
				|| (params.generator == null || (params.publicKey == null)))
			throw new CryptoException("Specified ElGamal parameters are invalid.");

		// Without strict mode any modulus length is accepted, and keySize follows the imported
		// modulus.
		if (strict && !CryptoUtils.isLegalKeySize(legalKeySizes, modulus.bitLength()))
			CryptoUtils.rejectKeySize(legalKeySizes);

		keySize = modulus.bitLength();
		prime = modulus;
		generator = new BigInteger(1, params.generator);

		if (params.publicKey != null)
			publicKey = new BigInteger(1, params.publicKey);

		// The private key is optional, but decryptBlock refuses to run without it.
		if (params.privateKey != null)
			privateKey = new BigInteger(1, params.privateKey);
	}

	private byte[] decryptBlock(byte[][] rgb) throws CryptoException {
		int length, index;

		// Validate the input data.
		if (rgb == null)
			throw new NullArgumentException("rgb");

		if (rgb.length != 2)
			throw new CryptoException("Invlid ElGamal data.");

		// Decrypt the data.
		if (generator == null)
			throw new CryptoException("ElGamal parameters not set.");

		if (privateKey == null)
			throw new CryptoException("Cannot decrypt without a private key.");

		// Determine the maximum length of the data to be decrypted.
		// + 7 is to round upwards to a multiple of 8.
		length = (prime.bitLength() + 7) / 8;
		BigInteger ab = new BigInteger(1, rgb[0]);
		BigInteger cb = new BigInteger(1, rgb[1]);
		// By Fermat, a^(p-1-x) equals a^-x mod p. Multiplying b by it cancels y^k and recovers the
		// padded block.
		byte[] idata = cb.multiply(ab.modPow(prime.subtract(BigInteger.ONE).subtract(privateKey), prime))
				.mod(prime).toByteArray();

		// Make sure the decrypted data is no larger than the size of the
		// decryption key.
		if (idata.length > length)
			throw new CryptoException("Invalid cipher text length.");

		// toByteArray drops the leading zero byte of the padded block, so the block type byte
		// comes first here.
		if (idata[0] > 2)
			throw new CryptoException("Invalid cipher text. The data may not have been encrypted with the public key corresponding to the specified private key data.");

		// Validate and strip padding bytes.
		for (index = 1; index < idata.length; index++) {
			// Pad delimiter reached.
			if (idata[index] == 0)
				break;
		}

		// Make sure the padding is at least eight bytes.
		// + 1 is to account for the 0 padding delimiter byte.
		if (index < 0 + 8 + 1)
			throw new CryptoException("Inadequate amount of padding in encrypted message.");

		// Make sure we got a 0 padding delimiter.
		if (index == idata.length)
			throw new CryptoException("No delimiter between padding and encrypted data found.");

		// Strip the padding bytes.
		byte[] rval = new byte[idata.length - index - 1];
		// Everything after the delimiter is the message, e.g. a 128-byte block with the delimiter
		// at index 20 yields 107 bytes.
		System.arraycopy(idata, index + 1, rval, 0, rval.length);
		return rval;
	}

	/**
	 * For a 1024-bit prime the block is 128 bytes, so at most 117 message bytes fit.
	 */
	public byte[][] encryptBlock(byte[] rgb) throws CryptoException {
		// Validate the input data.
		if (rgb == null)
			throw new NullArgumentException("rgb");

		// Encrypt the data using the public key parameters.
		if (generator == null)
			throw new CryptoException("ElGamal parameters not set.");

		// Determine the maximum length of the data to be encrypted.
		// + 7 is to round upwards to a multiple of 8.
		int length = (prime.bitLength() + 7) / 8;

		// Make sure the data is not too big for the encryption key.
		// 8 is the minimum padding length.
		// + 3 is to account for the two leading bytes and the 0x00 delimiter byte.
		if (rgb.length > length - 8 - 3)
			throw new CryptoException("Message too long.");

		// Add the padding bytes.
		byte[] idata = new byte[length];
		// idata[0] stays 0, which keeps the block value below the prime. The 2 marks the block
		// type that decryptBlock checks.
		idata[1] = 2;
		// Padding fills index 2 up to the delimiter at length - rgb.length - 1, which stays 0.
		// With 128 bytes and a 117-byte message, padding is indices 2..9, the delimiter is at 10
		// and the data is at 11..127.
		CryptoUtils.fillRandom(idata, 2, length - rgb.length - 3);

		// Replace padding bytes with the value 0 by 1 so they cannot be
		// mistaken for the delimiter.
		for (int i = 2; i < length - rgb.length - 1; i++)
			if (idata[i] == 0)
				idata[i] = 1;

		// Add the data to be encrypted.
		System.arraycopy(rgb, 0, idata, length - rgb.length, rgb.length);
		BigInteger cb = new BigInteger(1, idata);

		// Pick a random exponent below the prime.
		BigInteger exponent = new BigInteger(1, CryptoUtils.randomBits(keySize - 1));
		if (exponent.compareTo(prime.subtract(BigInteger.ONE)) > 0)
			exponent = new BigInteger(1, CryptoUtils.randomBits(keySize - 1));

		// Encrypt the data.
		byte[][] rval = new byte[2][];
		// Element 0 is g^k and element 1 is m·y^k mod p. decryptBlock reads them in this order.
		rval[0] = generator.modPow(exponent, prime).toByteArray();
		rval[1] = cb.multiply(publicKey.modPow(exponent, prime)).mod(prime)
				.toByteArray();
		return rval;
	}

	/**
	 * With useMaxLength, k gets keySize - 1 bits; otherwise its length comes from
	 * recommendedPrimeLength.
	 */
	private void generateKeys(boolean useMaxLength) throws CryptoException {
		Random r = new SecureRandom();
		int length = keySize - 1;

		if (!useMaxLength)
			length = recommendedPrimeLength(keySize);

		// Really big primes.
		BigInteger k = new BigInteger(length, 100, r);
		prime = new BigInteger(keySize, 100, r);

		// Pick a generator whose square and k-th power modulo the prime
		// are both different from 1.
		do {
			generator = new BigInteger(keySize / 2, r);
		} while (!(generator.modPow(BigInteger.TWO, prime).intValue() != 1 && generator.modPow(k, prime).intValue() != 1));

		// Determine the private key; it must be less than prime - 1.
		do {
			// Random keySize-bit values are redrawn until one is below p - 1.
			privateKey = new BigInteger(keySize, r);
		} while (privateKey.compareTo(prime.subtract(BigInteger.ONE)) >= 0);

		// Determine the public key.
		publicKey = generator.modPow(privateKey, prime);
	}

	// Exponent length in bits used for a modulus of the given size.
	private int recommendedPrimeLength(int desiredLength) {
		// Sizes round up to the next bracket, e.g. 1000 bits gives 165.
		if (desiredLength <= 512)
			return (119);
		if (desiredLength <= 768)
			return (145);
		if (desiredLength <= 1024)
			return (165);
		if (desiredLength <= 1280)
			return (183);
		if (desiredLength <= 1536)
			return (198);
		if (desiredLength <= 1792)
			return (212);
		if (desiredLength <= 2048)
			return (225);
		if (desiredLength <= 2304)
			return (237);
		if (desiredLength <= 2560)
			return (249);
		if (desiredLength <= 2816)
			return (249);
		if (desiredLength <= 3072)
			return (259);
		if (desiredLength <= 3328)
			return (269);
		if (desiredLength <= 3584)
			return (279);
		if (desiredLength <= 3840)
			return (288);
		if (desiredLength <= 4096)
			return (296);
		if (desiredLength <= 4352)
			return (305);
		if (desiredLength <= 4608)
			return (313);
		if (desiredLength <= 4864)
			return (320);
		if (desiredLength <= 5120)
			return (328);
		if (desiredLength <= 2560)
			return (335);
		// Beyond 5120 bits the length grows linearly, e.g. 8192 gives 1224.
		return (desiredLength / 8 + 200);
	}
}
