package se.jalrizo.mobile.util;

import java.util.Random;

/**
 * Simple XOR-based cipher used to encrypt and decrypt messages.
 */

public class SttCipher {

	/*!
	 *
	 * Derives the next 8-bit pseudo-random value from the given seed.
	 *
	 * Inputs:  seed     an 8bit key-value
	 *
	 * Returns: a random 8-bit value
	 */

	static int GetNewRandom(int seed)
	{
		int	i;
		int	x;
		int	m;

		x = seed;

		/* Shift left 8 times, feeding the parity of the tapped bits back into bit 0 */
		for(i =0; i <8; i++) {
			int	r;
			r = x & 142;		/* tap mask 10001110 */
			m = 128;
			x = x << 1;
			for(int j=1; j<8; j++) {
				if ((r & m) != 0) {
					x = x ^ 1;
				}
				m = m >> 1;
			}
		}

		return x & 255;
	}



	/*!
	 *
	 * Gets a random value, generated from the system clock
	 *
	 * Returns a random value
	 */


	static int GetSystemRandom()
	{
		int r;
		Random rand = new Random(System.currentTimeMillis());
		// Obtain a number between [0 - 254].
		r = rand.nextInt(255);
		return r;
	}


	/*!
	 *  Encrypts a byte buffer into a new output buffer that is
	 *	returned. Uses a XOR-based crypto-mode for flexible processing power
	 *

	 * args - a byte buffer of normal data bytes
	 *
	 * Returns: a buffer of encrypted bytes, prefixed with two seed bytes
	 *
	 */
	public static byte[] EncryptMessage(byte[] msg)
	{
		int 	seed, i, v;

		seed = GetSystemRandom();
		byte[] encryptedMsg = new byte[msg.length + 2];

		/* first 2 characters hold the seed-value.  */
		encryptedMsg[0] = (byte)(seed >> 4);
		encryptedMsg[1] = (byte)(seed & 0xF);

		for (i = 0; i < msg.length; i++)
		{
			seed = GetNewRandom(seed);
			v = msg[i] ^ seed;
			encryptedMsg[i+2] = (byte)(v & 0xff);
		}
		return encryptedMsg;
	}


	/*!
	 * Decrypts an encrypted message to plain bytes
	 *
	 * args -
	 *		buffer = the ciphered message, whose first two bytes hold the seed
	 *
	 * Returns a byte buffer of decrypted bytes
	 */
	public static byte[] DecryptMessage(byte[] buffer)
	{
		// The decrypted message excludes the two seed bytes.
		byte[] decryptedMsg = new byte[buffer.length - 2];

		int i, j;
		int seed = (buffer[0] << 4) + buffer[1];

		for (i = 2, j=0; i < buffer.length; i++, j++)
		{
			seed = GetNewRandom(seed);
			int v =  (buffer[i]) ^ seed;
			decryptedMsg[j] =(byte) v;
		}
		return decryptedMsg;
	}
	
	/*!
	 * Decrypts the message in place, leaving the two seed bytes untouched.
	 *
	 * Returns the length of the decrypted data
	 */
	public static int DecryptMessageInPlace(byte[] buffer)
	{
		int i, j;
		int seed = (buffer[0] << 4) + buffer[1];

		for (i = 2, j=2; i < buffer.length; i++, j++)
		{
			seed = GetNewRandom(seed);
			int v =  (buffer[i]) ^ seed;
			
			buffer[j] =(byte) (v&0xFF);
		}
		
		return buffer.length-2;
	}



}
