/*
 * Encrypts or decrypts a byte range in place in CCM form under one key. computeTag builds a
 * CBC-MAC over a header block, the length-prefixed associated data and the plaintext. ccmProcess
 * runs a counter transform over first the tag and then the data. Encryption tags the data before
 * overwriting it and writes the result into p.tag; decryption decrypts first and checks the tag
 * against the recovered plaintext.
 */
package FendaLio;

public class CcmCipher extends BlockCipherMode  {

    public CcmCipher() throws  CryptoException {
    }

    @Override
    protected void process(BlockCipherMode.Parameters p, byte[] data, int off, int len, boolean enc) throws CryptoException {
        ccmProcess(p, data, off, len, enc);
    }

    static void ccmProcess(BlockCipherMode.Parameters p, byte[] data, int off, int len, boolean enc) throws CryptoException {
        if (p.nonce == null || p.nonce.length < 7 || p.nonce.length > 13) {
            throw new CryptoException("Invalid nonce.");
        }

        if (p.tag == null || p.tag.length != p.tagLength) {
            throw new CryptoException("Invalid parameter: tag.");
        }

        // n is the length-field size, 15 minus the nonce length: a 13-byte nonce gives n = 2, so
        // len must stay under 1 << 16 = 65536. From n = 4 on, any int length fits, so the shift is
        // skipped.
        int n = 15 - p.nonce.length;
        if (n < 4 && len >= 1 << (8 * n)) {
            throw new CryptoException("The data is too large.");
        }

        // Initial counter block
        byte[] counterBlock = new byte[16];
        // Counter block layout: flags byte n - 1, then the nonce, then zero counter bytes.
        counterBlock[0] = (byte) ((n - 1) & 0x7);
        System.arraycopy(p.nonce, 0, counterBlock, 1, p.nonce.length);
        BlockCipher counterCipher = new BlockCipher();
        counterCipher.setKey(p.key);
        counterCipher.setIV(counterBlock);
        counterCipher.setMode(6);
        counterCipher.setPadding(1);

        CbcMac mac = new CbcMac(new BlockCipher(), p.key);
        mac.reset();

        int pos = off;
        int blockBytes = counterCipher.getBlockSize() / 8;
        if (enc) {
            // Calculate T and T*E(K,A0)
            CryptoTransform transform = counterCipher.createEncryptor();
            byte[] T = computeTag(p, mac, data, off, len);
            try {
                // T is transformed before any data, so it takes the keystream for the initial
                // counter block. Only tagLength bytes of the result go to p.tag.
                transform.transformBlock(T, 0, T.length, T, 0);
            } catch (Exception ex) {
                throw new CryptoException(ex.toString());
            }
            System.arraycopy(T, 0, p.tag, 0, p.tagLength);
            // Encrypt data
            while (pos < off + len - blockBytes) {
                try {
                    transform.transformBlock(data, pos, T.length, data, pos);
                    pos += blockBytes;
                } catch (Exception ex) {
                    throw new CryptoException(ex.toString());
                }
            }
            byte[] finalBlock = new byte[0];
            if (len + off - pos > 0) {
                finalBlock = new byte[blockBytes];
                System.arraycopy(data, pos, finalBlock, 0, len + off - pos);
            }
            byte[] out;
            try {
                out = transform.transformFinalBlock(finalBlock, 0, finalBlock.length);
            } catch (Exception ex) {
                throw new CryptoException(ex.toString());
            }
            System.arraycopy(out, 0, data, pos, len + off - pos);
        } else {
            CryptoTransform transform = counterCipher.createDecryptor();
            // The received tag is padded to a whole block and transformed first, as in encryption,
            // to recover the plain tag.
            byte[] receivedTag = new byte[blockBytes];
            try {
                System.arraycopy(p.tag, 0, receivedTag, 0, p.tagLength);
                transform.transformBlock(receivedTag, 0, receivedTag.length, receivedTag, 0);
                int i = transform.transformBlock(data, off, len, data, off);
                byte[] finalBlock = new byte[blockBytes];
                System.arraycopy(data, i + off, finalBlock, 0, len - i);
                byte[] out = transform.transformFinalBlock(finalBlock, 0, blockBytes);
                System.arraycopy(out, 0, data, off + i, len - i);
            } catch (Exception ex) {
                throw new CryptoException(ex.toString());
            }

            // Computed over the decrypted bytes, which stay in data even when the check below
            // throws.
            byte[] T = computeTag(p, mac, data, off, len);
            boolean ok = true;
            for (int i = 0; i < p.tagLength; i++) {
                if (T[i] != receivedTag[i]) {
                    ok = false;
                }
            }

            if (!ok) {
                throw new CryptoException("Failed to decrypt. Invalid Mac.");
            }
        }
    }

    static byte[] computeTag(BlockCipherMode.Parameters p, CbcMac mac, byte[] data, int off, int len) throws CryptoException {
        byte[] B0 = new byte[16];

        boolean hasAssociatedData = p.associatedData != null && p.associatedData.length > 0;
        if (hasAssociatedData)
            B0[0] |= 0x40;
        // B0 flags: 0x40 when there is associated data, (tagLength - 2) / 2 in bits 3 to 5, and n
        // - 1 in bits 0 to 2. A tag of 8, a nonce of 12 and associated data give 0x5A.
        B0[0] |= (((p.tagLength - 2) / 2) & 0x7) << 3;
        B0[0] |= (15 - p.nonce.length - 1) & 0x7;

        System.arraycopy(p.nonce, 0, B0, 1, p.nonce.length);

        int k = len;
        int j = 1;
        // Writes len big-endian at the end of B0: 300 puts 0x2C in B0[15] and 0x01 in B0[14].
        while (k > 0) {
            B0[B0.length - j] = (byte) (k & 0xff);
            k >>>= 8;
            j++;
        }
        mac.transformBlock(B0, 0, B0.length, null, 0);

        // Additional Authentication Data

        if (hasAssociatedData) {
            int prefixLength = 0;
            // Lengths below 0xFF00 get a 2-byte prefix; larger ones get 0xFF 0xFE followed by a
            // 4-byte length.
            if (p.associatedData.length < (0xffff - 0xff)) {
                mac.update((byte) (p.associatedData.length >> 8));
                mac.update((byte) p.associatedData.length);
                prefixLength = 2;
            } else {
                mac.update((byte) 0xff);
                mac.update((byte) 0xfe);
                mac.update((byte) (p.associatedData.length >> 24));
                mac.update((byte) (p.associatedData.length >> 16));
                mac.update((byte) (p.associatedData.length >> 8));
                mac.update((byte) p.associatedData.length);
                prefixLength = 6;
            }
            mac.transformBlock(p.associatedData, 0, p.associatedData.length, null, 0);
            int pad;
            // Pads prefix plus associated data to a multiple of 16 bytes: 2 + 20 = 22, so 10 zeros
            // follow.
            if (((pad = ((prefixLength + p.associatedData.length) % 16)) != 0)) {
                for (int n = pad; n != 16; n++)
                    mac.update((byte) 0);
            }
        }

        mac.updateData(data, off, len);
        return mac.getMac();
    }
}
