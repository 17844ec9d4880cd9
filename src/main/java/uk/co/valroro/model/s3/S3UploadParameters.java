/*
 * Holds the upload settings the server returns: temporary credentials (access key id, secret key,
 * session token) and a policy naming the bucket and key prefix. Fields are public and the getters
 * return them unchanged; nothing here checks that any is present, so a missing part reads as null.
 */
package uk.co.valroro.model.s3;

/**
 * What an upload to S3 needs, as the server hands it out: temporary credentials and the bucket
 * and key prefix the policy allows.
 */
public class S3UploadParameters {

    public Credentials credentials;
    public Policy policy;

    public Credentials getCredentials() {
        return credentials;
    }

    public Policy getPolicy() {
        return policy;
    }

    public static class Credentials {
        public String accessKeyId;
        public String secretAccessKey;
        public String sessionToken;

        public String getAccessKeyId() {
            return accessKeyId;
        }

        public String getSecretAccessKey() {
            return secretAccessKey;
        }

        public String getSessionToken() {
            return sessionToken;
        }
    }

    public static class Policy {
        public String bucket;
        public String keyPrefix;

        public String getBucket() {
            return bucket;
        }

        public String getKeyPrefix() {
            return keyPrefix;
        }
    }
}
