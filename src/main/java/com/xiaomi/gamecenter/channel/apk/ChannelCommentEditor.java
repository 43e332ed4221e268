/*
 * Stores an encrypted text comment at the tail of a ZIP archive's end-of-central-directory (EOCD)
 * comment, and can read, hash or remove it again. The appended tail holds the ciphertext, then a
 * two-byte little-endian ciphertext length, then the bytes of ChannelMagic.MAGIC. The EOCD
 * comment-length field is raised to cover this tail, so the archive stays structurally valid.
 * embedComment writes the tail using encrypt; readEncryptedComment, removeComment, stripComment
 * and computeDigest each find it by matching the magic at the end of the file and reading the
 * length just before it.
 */
package com.xiaomi.gamecenter.channel.apk;

import com.xiaomi.gamecenter.channel.apk.qw.ApkSignatureChecks;
import com.xiaomi.gamecenter.channel.apk.st.HexEncoder;

import obfuscated.strings.codec.runtime.decoder.ByteStringDecoder;
import obfuscated.strings.codec.runtime.decoder.StringDecoder;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Enumeration;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class ChannelCommentEditor {
	/**
	 * The four Pair2 fields are public and are read only by toString here; none of the static
	 * methods in this class assigns them.
	 */
	public Pair2 eocdRecord;
	public Pair2 localEntries;
	public Pair2 centralDirectory;
	public Pair2 signatureBlock;

	/**
	 * Walks the tail backwards: the last MAGIC.length bytes must equal the magic, the two bytes
	 * before them give the ciphertext length, and the ciphertext sits just before those. With a
	 * 1000-byte file, a 10-byte magic and a length of 32, the ciphertext is read from offset
	 * 1000-10-2-32 = 956. The decrypted bytes are turned into a String, and the file is closed in
	 * finally on every path.
	 */
	public static String readEncryptedComment(File apkFile) throws Exception {
		RandomAccessFile apk = null;
		try {
			apk = new RandomAccessFile(apkFile,
					ByteStringDecoder.decode(new byte[]{}, 225));
			long fileLength = apk.length();
			byte[] magic = ChannelMagic.MAGIC;
			int magicLength = magic.length;
			byte[] trailer = new byte[magicLength];
			apk.seek(fileLength - magicLength);
			apk.readFully(trailer);
			if (!hasMagicTrailer(trailer)) {
				throw new Exception(StringDecoder.decode(new byte[]{}, 152));
			}
			apk.seek(fileLength - magicLength - 2L);
			int commentLength = readLittleEndianShort(apk);
			// The length is read as a signed short, so a stored value above 32767 comes back
			// negative and is rejected here along with zero.
			if (commentLength <= 0) {
				throw new Exception(
						ByteStringDecoder.decode(new byte[]{},
								6));
			}
			long commentOffset = fileLength - magicLength - 2L - commentLength;
			apk.seek(commentOffset);
			byte[] encryptedComment = new byte[commentLength];
			apk.readFully(encryptedComment);
			byte[] commentBytes = decrypt(encryptedComment);
			return new String(commentBytes,
					StringDecoder.decode(new byte[]{}, 30));
		} finally {
			if (apk != null)
				apk.close();
		}
	}

	/**
	 * Hashes the archive with the named MessageDigest algorithm and returns the digest
	 * hex-encoded. Everything from the EOCD comment-length field onward is left out, and two zero
	 * bytes are fed in its place. It returns null when the file has no magic trailer or a
	 * non-positive stored length.
	 */
	public static String computeDigest(String apkPath, String algoritm)
			throws IOException, NoSuchAlgorithmException {
		RandomAccessFile apk = new RandomAccessFile(
				apkPath, StringDecoder.decode(new byte[]{}, 97));
		long fileLength = apk.length();
		byte[] magic = ChannelMagic.MAGIC;
		int magicLength = magic.length;
		byte[] trailer = new byte[magicLength];
		apk.seek(fileLength - magicLength);
		apk.readFully(trailer);
		if (hasMagicTrailer(trailer)) {
			apk.seek(fileLength - magicLength - 2L);
			short commentLength = readLittleEndianShort(apk);
			if (commentLength > 0) {
				long position = 0L;
				apk.seek(position);
				MessageDigest digest = MessageDigest
						.getInstance(algoritm);
				byte[] buffer = new byte[8192];
				// digest everything before the EOCD comment length field
				long digestEnd = apk.length() - 4 - commentLength - magicLength;
				// Each pass reads at most 8192 bytes, and the loop stops early if read returns -1.
				// For a tail built on an empty original comment, digestEnd = length - magic - 2 -
				// ciphertext - 2 lands exactly on the EOCD comment-length field. Adding the two
				// zero bytes then makes the hash cover the archive as it was before embedding.
				while (position < digestEnd) {
					long chunkLength = digestEnd - position;
					if (chunkLength > 8192L) {
						chunkLength = 8192L;
					}
					int bytesRead = apk.read(buffer, 0, (int) chunkLength);
					if (bytesRead == -1) {
						break;
					}
					position += bytesRead;
					digest.update(buffer, 0, bytesRead);
				}
				// stand in for an empty comment length
				digest.update((byte) 0);
				digest.update((byte) 0);
				apk.close();
				return HexEncoder.encode(digest.digest());
			}
		}
		apk.close();
		return null;
	}

	/**
	 * Reads two bytes as a little-endian signed short, the byte order ZIP fields use; bytes 0x20
	 * 0x00 give 32, and bytes 0xFF 0xFF give -1.
	 */
	private static short readLittleEndianShort(DataInput input)
			throws IOException {
		byte[] bytes = new byte[2];
		input.readFully(bytes);
		return ByteBuffer.wrap(bytes).order(ByteOrder.LITTLE_ENDIAN)
				.getShort(0);
	}

	/**
	 * Writes only the low 16 bits of value, in little-endian order; 300 becomes the bytes 0x2C
	 * 0x01.
	 */
	private static void writeLittleEndianShort(int value,
			DataOutput output) throws IOException {
		ByteBuffer buffer = ByteBuffer.allocate(2);
		buffer.order(ByteOrder.LITTLE_ENDIAN);
		buffer.putShort((short) value);
		output.write(buffer.array());
	}

	/**
	 * Encrypts the comment before opening the file, so a key or cipher failure leaves the archive
	 * untouched. The EOCD is then located through ZipFooterReader, whose Pair2 holds the record as
	 * a ByteBuffer first and its file offset second. An archive with a Zip64 footer is refused
	 * with ApkSignatureException.
	 */
	public static void embedComment(File archiveFile, String comment)
			throws Exception {
		// A null, missing or non-regular file, or a null or empty comment, is rejected with both
		// values in the message.
		if ((archiveFile == null) || (!archiveFile.exists())
				|| (!archiveFile.isFile()) || (comment == null)
				|| (comment.isEmpty()))
			throw new Exception(new StringBuilder(StringDecoder.decode(new byte[]{}, 39))
					.append(archiveFile)
					.append(StringDecoder.decode(new byte[]{}, 34)).append(comment)
					.toString());
		Pair2 eocdParts = null;
		byte[] encryptedComment = encrypt(comment);
		if ((archiveFile != null) && (archiveFile.exists())
				&& (archiveFile.isFile())) {
			try (RandomAccessFile apk = new RandomAccessFile(
					archiveFile, ByteStringDecoder.decode(new byte[]{}, 147))) {
			eocdParts = com.xiaomi.gamecenter.channel.apk.qw.ZipFooterReader
					.readEndOfCentralDirectory(apk);
			if (ApkSignatureChecks
					.hasZip64Footer(apk, ((Long) eocdParts.getSecond())
							.longValue()))
				throw new com.xiaomi.gamecenter.channel.apk.qw.ApkSignatureException(
						StringDecoder.decode(new byte[]{}, 4));
			}
		}
		// an end of central directory record without a comment is 22 bytes long
		if (((ByteBuffer) eocdParts.getFirst()).remaining() == 22) {
			RandomAccessFile apk = new RandomAccessFile(
					archiveFile, StringDecoder.decode(new byte[]{}, 177));
			apk.seek(archiveFile.length() - 2L);
			int newCommentLength = ChannelMagic.MAGIC.length + (encryptedComment.length + 2);
			writeLittleEndianShort(newCommentLength, apk);
			apk.write(encryptedComment);
			writeLittleEndianShort(encryptedComment.length, apk);
			apk.write(ChannelMagic.MAGIC);
			apk.close();
		} else if (!hasMagicTrailerFile(archiveFile)) {
			int oldCommentLength = ApkSignatureChecks.getUnsignedShort((ByteBuffer) eocdParts.getFirst(), 20);
			int newCommentLength = ChannelMagic.MAGIC.length + (encryptedComment.length + 2) + oldCommentLength;
			RandomAccessFile apk = new RandomAccessFile(
					archiveFile, StringDecoder.decode(new byte[]{}, 19));
			apk.seek(((Long) eocdParts.getSecond()).longValue()
					+ (22 - 2));
			writeLittleEndianShort(newCommentLength, apk);
			apk.seek(((Long) eocdParts.getSecond()).longValue()
					+ (22 + oldCommentLength));
			apk.write(encryptedComment);
			writeLittleEndianShort(encryptedComment.length, apk);
			apk.write(ChannelMagic.MAGIC);
			apk.close();
		}
	}

	/**
	 * Builds a key from a hex string via hexToBytes, requires exactly 16 bytes, and encrypts the
	 * encoded bytes of the plain text in one doFinal call. Every failure, including the checks
	 * inside the try, is printed and rethrown wrapped in a new Exception that carries the cause.
	 */
	public static byte[] encrypt(String plainText) throws Exception {
		try {
			byte[] keyBytes = hexToBytes(ByteStringDecoder.decode(new byte[]{},
					190));
			if (keyBytes == null) {
				System.out.print(StringDecoder.decode(new byte[]{}, 35));
				throw new Exception(
						ByteStringDecoder.decode(new byte[]{},
								181));
			}
			if (keyBytes.length != 16) {
				throw new Exception(StringDecoder.decode(new byte[]{}, 178));
			}
			SecretKeySpec key = new SecretKeySpec(keyBytes,
					ByteStringDecoder.decode(new byte[]{}, 124));
			Cipher cipher = Cipher.getInstance(StringDecoder.decode(new byte[]{},
					27));
			cipher.init(Cipher.ENCRYPT_MODE, key);
			return cipher.doFinal(plainText
					.getBytes(StringDecoder.decode(new byte[]{},
							167)));
		} catch (Exception e1) {
			System.out.println(StringDecoder.decode(new byte[]{}, 105));
			throw new Exception(ByteStringDecoder.decode(new byte[]{}, 94), e1);
		}
	}

	/**
	 * Mirrors encrypt, building the key and the cipher by the same steps but initialising in
	 * decrypt mode. Failures are printed and wrapped in the same manner.
	 */
	public static byte[] decrypt(byte[] encrypted) throws Exception {
		try {
			byte[] keyBytes = hexToBytes(ByteStringDecoder.decode(new byte[]{},
					180));
			if (keyBytes == null) {
				System.out.print(StringDecoder.decode(new byte[]{}, 93));
				throw new Exception(
						StringDecoder.decode(new byte[]{}, 85));
			}
			if (keyBytes.length != 16) {
				throw new Exception(ByteStringDecoder.decode(new byte[]{}, 144));
			}
			SecretKeySpec key = new SecretKeySpec(keyBytes,
					StringDecoder.decode(new byte[]{}, 104));
			Cipher cipher = Cipher.getInstance(StringDecoder.decode(new byte[]{},
					86));
			cipher.init(Cipher.DECRYPT_MODE, key);
			return cipher.doFinal(encrypted);
		} catch (Exception e) {
			System.out.println(ByteStringDecoder.decode(new byte[]{}, 161));
			throw new Exception(ByteStringDecoder.decode(new byte[]{}, 70), e);
		}
	}

	/**
	 * Cuts the embedded tail off in place. It finds the ciphertext length behind the magic, zeroes
	 * the two bytes just before the ciphertext, and shortens the file by ciphertext length + magic
	 * length + 2. When the original comment was empty, those two bytes are the EOCD comment-length
	 * field, so the 22-byte record is restored. A file without the magic, or with a non-positive
	 * length, throws before anything is written.
	 */
	public static boolean removeComment(File apkFile) throws Exception {
		if ((apkFile == null) || (!apkFile.exists())
				|| (!apkFile.isFile())) {
			throw new Exception(new StringBuilder().append(
					StringDecoder.decode(new byte[]{},
							191)).append(apkFile).toString());
		}
		RandomAccessFile apk = null;
		try {
			apk = new RandomAccessFile(apkFile, ByteStringDecoder.decode(new byte[]{},
					161));
			long fileLength = apk.length();
			byte[] magic = ChannelMagic.MAGIC;
			int magicLength = magic.length;
			byte[] trailer = new byte[magicLength];
			apk.seek(fileLength - magicLength);
			apk.readFully(trailer);
			if (!hasMagicTrailer(trailer)) {
				throw new Exception(ByteStringDecoder.decode(new byte[]{}, 54));
			}
			apk.seek(fileLength - magicLength - 2L);
			int commentLength = readLittleEndianShort(apk);
			if (commentLength <= 0) {
				throw new Exception(StringDecoder.decode(new byte[]{}, 29));
			}
			apk.seek(fileLength - magicLength - 2L - commentLength - 2L);
			writeLittleEndianShort(0, apk);
			// The new length is computed from apkFile.length(), the on-disk size. With 1000 bytes,
			// a length of 32 and a 10-byte magic, 956 bytes remain.
			apk.setLength(apkFile.length() - (commentLength + magicLength + 2));
			apk.close();
			return true;
		} finally {
			if (apk != null)
				apk.close();
		}
	}

	/**
	 * Compares byte for byte against ChannelMagic.MAGIC; an array of any other length gives false.
	 */
	private static boolean hasMagicTrailer(byte[] trailer) {
		if (trailer.length != ChannelMagic.MAGIC.length)
			return false;
		for (int i = 0; i < ChannelMagic.MAGIC.length; i++) {
			if (trailer[i] != ChannelMagic.MAGIC[i])
				return false;
		}
		return true;
	}

	/**
	 * Decodes two hex digits per byte, so "0aff" gives {0x0a, (byte)0xff = -1}. An odd-length
	 * string returns null, and a non-hex pair makes Integer.parseInt throw NumberFormatException.
	 */
	public static byte[] hexToBytes(String hex) {
		int hexLength = hex.length();
		if ((hexLength % 2) == 1)
			return null;
		int byteCount = hexLength / 2;
		byte[] bytes = new byte[byteCount];
		for (int index = 0; index != byteCount; index++)
			bytes[index] = (byte) Integer.parseInt(
					hex.substring(index << 1, 2 + (index << 1)), 16);
		return bytes;
	}

	/**
	 * Performs the same truncation as removeComment, but first calls readEncryptedComment. The
	 * tail must therefore decrypt successfully before the file is changed.
	 */
	public static boolean stripComment(File apkFile) throws Exception {
		if ((apkFile == null) || (!apkFile.exists())
				|| (!apkFile.isFile())) {
			throw new Exception(new StringBuilder().append(
					ByteStringDecoder.decode(new byte[]{}, 138)).append(apkFile)
					.toString());
		}
		String enComments = readEncryptedComment(apkFile);
		RandomAccessFile apk = null;
		try {
			apk = new RandomAccessFile(apkFile, StringDecoder.decode(new byte[]{},
					103));
			long fileLength = apk.length();
			byte[] magic = ChannelMagic.MAGIC;
			int magicLength = magic.length;
			byte[] trailer = new byte[magicLength];
			apk.seek(fileLength - magicLength);
			apk.readFully(trailer);
			if (!hasMagicTrailer(trailer)) {
				throw new Exception(
						ByteStringDecoder.decode(new byte[]{},
								137));
			}
			apk.seek(fileLength - magicLength - 2L);
			int commentLength = readLittleEndianShort(apk);
			if (commentLength <= 0) {
				throw new Exception(
						ByteStringDecoder.decode(new byte[]{},
								49));
			}
			apk.seek(fileLength - magicLength - 2L - commentLength - 2L);
			writeLittleEndianShort(0, apk);
			apk.setLength(apkFile.length() - (commentLength + magicLength + 2));
			apk.close();
			return true;
		} finally {
			if (apk != null)
				apk.close();
		}
	}

	/**
	 * Returns true only when the archive has the manifest entry looked up by name and at least one
	 * entry whose name matches the pattern; the loop stops at the first match. An IOException
	 * while opening or reading prints its stack trace and yields false, and try-with-resources
	 * closes the JarFile.
	 */
	public static boolean isValidJar(File file) {
		try (JarFile zip = new JarFile(file)) {
			JarEntry manifestEntry = zip
					.getJarEntry(StringDecoder.decode(new byte[]{}, 125));
			JarEntry sigEntry = null;
			Enumeration<JarEntry> zipEntries = zip.entries();
			while (zipEntries.hasMoreElements()) {
				JarEntry entry = zipEntries.nextElement();
				if (!entry.getName().matches(StringDecoder
						.decode(new byte[]{},
								183)))
					continue;
				sigEntry = zip.getJarEntry(entry.getName());
				break;
			}
			if ((manifestEntry != null) && (sigEntry != null)) {
				return true;
			}
		} catch (IOException ignore) {
			ignore.printStackTrace();
		}
		return false;
	}

	/**
	 * Opens its own handle, so embedComment can test for an existing tail after the EOCD read has
	 * closed its file. It reads the last MAGIC.length bytes and compares them.
	 */
	private static boolean hasMagicTrailerFile(File apkFile)
			throws IOException {
		RandomAccessFile apk = null;
		try {
			apk = new RandomAccessFile(apkFile,
					ByteStringDecoder.decode(new byte[]{}, 135));
			long fileLength = apk.length();
			byte[] magic = ChannelMagic.MAGIC;
			int magicLength = magic.length;
			byte[] trailer = new byte[magicLength];
			apk.seek(fileLength - magicLength);
			apk.readFully(trailer);
			return hasMagicTrailer(trailer);
		} finally {
			if (apk != null)
				apk.close();
		}
	}

	/**
	 * Joins labels with the four Pair2 fields in the order eocdRecord, centralDirectory,
	 * localEntries, signatureBlock; unset fields print as null.
	 */
	@Override
	public String toString() {
		return new StringBuilder()
				.append(ByteStringDecoder.decode(new byte[]{},
						114))
				.append(this.eocdRecord).append(StringDecoder.decode(new byte[]{}, 116))
				.append(this.centralDirectory)
				.append(StringDecoder.decode(new byte[]{}, 76))
				.append(this.localEntries)
				.append(ByteStringDecoder.decode(new byte[]{}, 255))
				.append(this.signatureBlock).toString();
	}
}
