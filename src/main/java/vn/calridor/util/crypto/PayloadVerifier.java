/*
 * Decrypts and checks a signed payload in two stages. The constructor fixes a local key from the
 * config's unique id, falling back to secretSeed, and builds two PbeMd5Cipher instances from it.
 * verifyPayload decrypts keyToken with the local key, re-keys encryptor with the result and
 * decrypts the payload. It then strips a fixed prefix and suffix and accepts the text only if a
 * SHA-256 hash of the decrypted text, the local key and the raw payload matches the signature.
 * encryptor is re-keyed on every call, so all calls share its key state.
 */
package vn.calridor.util.crypto;

import vn.calridor.util.overlay.AppConfig;

public class PayloadVerifier {
	private final String saltPrefix =
			"MIIBIjANBgkqhki";
	private final String saltMiddle =
			"MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8";
	private final String secretSeed =
			"SECRET_SEED_PLACEHOLDER";
	private String  paddingA=saltPrefix;
	private String  paddingB=saltMiddle;
	private Sha256Hasher hasher;
	private CipherBase encryptor;
	private CipherBase decryptor;
	private String key=null;
	public PayloadVerifier(AppConfig appInfo){
		if(appInfo !=null){
			this.key=appInfo.getUniqueId();
		}
		// A null config, a null id and an empty id all fall back to secretSeed; an id made only of
		// spaces passes this check and becomes an empty key after trim.
		if(this.key == null || key.equals("")){
			key = secretSeed;
		}
		this.key = key.trim();
		this.encryptor = new PbeMd5Cipher(key);
		this.decryptor = new PbeMd5Cipher(key);
		this.hasher = new Sha256Hasher();
	}
	public String verifyPayload(String payload, String keyToken,String signature){
		String payloadString = null;
		if(keyToken !=null
				&& !keyToken.equals("")
				&& payload !=null
				&& !payload.equals("")
				&& signature !=null
				&& !signature.equals("")){
			// prepare the actual key from keyToken and decrypt payload
			String actualKey = this.decryptor.decrypt(keyToken);
			if(actualKey !=null
					&& !actualKey.equals("")){
				// deriveKey is protected but can be called here because both classes are in the
				// same package.
				this.encryptor.setKey(encryptor.deriveKey(actualKey));
				payloadString = this.encryptor.decrypt(payload);
				// The length must be strictly greater than the two pads together, so the substring
				// keeps at least one character; with pads of 15 and 31 characters, a 47-character
				// plaintext leaves 1. The pads are removed by length only, and their content is
				// never compared.
				if(payloadString!=null
						&& !payloadString.equals("")
						&& payloadString.length()
						>this.paddingA.length()+this.paddingB.length()){
					// strip the padding around the decrypted payload
					String validPayloadString = payloadString.substring(
							this.paddingA.length(),
							payloadString.length()-this.paddingB.length()			
							);
					// compare the hash signature with the expected one
					String signatureInput = payloadString+":::"
							+this.key+":::"+payload;
					String computedSignature = this.hasher.hashText(signatureInput);
					if(computedSignature.equals(signature)){
						return validPayloadString;
					}
				}
			}
		}
		return null;
	}
}
