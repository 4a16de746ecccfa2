package FendaLio;

/**
 * CBC-MAC over a BlockCipher: the blocks are chained in CBC mode from a zero IV and the last
 * cipher block is the MAC; a partial last block is padded with zeros.
 */
class CbcMac extends BaseDigest {
  private final BlockCipher cipher;
  private final int blockBytes;
  private final byte[] block;
  private int blockPos;
  private byte[] chain;
  private CryptoTransform transform;

  CbcMac(BlockCipher cipher, byte[] key) throws CryptoException {
    this.cipher = cipher;
    // Block size is in bits, so a 128-bit cipher gives 16 bytes; digestSize keeps the bits.
    blockBytes = cipher.getBlockSize() / 8;
    block = new byte[blockBytes];
    digestSize = cipher.getBlockSize();
    cipher.setMode(1);
    cipher.setPadding(1);
    // Mode, padding and IV must be set before setKey, whose reset creates the encryptor from them.
    cipher.setIV(new byte[blockBytes]);
    setKey(key);
  }

  @Override
  public void setKey(byte[] key) throws CryptoException {
    this.key = key;
    cipher.setKey(key);
    reset();
  }

  @Override
  public void reset() throws CryptoException {
    transform = cipher.createEncryptor();
    // A fresh zero chain; with no input it is the result.
    chain = new byte[blockBytes];
    blockPos = 0;
  }

  @Override
  protected void update(byte[] input, int inOffset, int length) throws CryptoException {
    for (int i = 0; i < length; i++) {
      block[blockPos++] = input[inOffset + i];
      if (blockPos == blockBytes) {
        transform.transformBlock(block, 0, blockBytes, chain, 0);
        blockPos = 0;
      }
    }
  }

  @Override
  protected byte[] finishDigest() throws CryptoException {
    if (blockPos > 0) {
      java.util.Arrays.fill(block, blockPos, blockBytes, (byte) 0);
      transform.transformBlock(block, 0, blockBytes, chain, 0);
      blockPos = 0;
    }
    // The internal array itself is returned; a later reset replaces it rather than clearing it.
    return chain;
  }
}
