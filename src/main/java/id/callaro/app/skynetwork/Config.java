/*
 * Holds constants used across the app: the bcrypt hash that MainActivity checks typed passwords
 * against, and the base addresses the screens use, with ArticleActivity prefixing stored image
 * names with URL_API_IMAGE.
 */
package id.callaro.app.skynetwork;

public class Config {
    // constant
    static final String API_KEY = "YOUR_API_KEY";
    /**
     * Must stay a bcrypt hash string, since BCrypt.checkpw reads the cost and salt from it.
     */
    static final String HASHED_PASSWORD = "$2a$10$OKaewF.nqOzyvUP8KFnhSe8kFAZ97KQOoEl/oillDj9.8Is9/6YHS";
    static final String URL_LOGIN_MEMBER = "https://member.herbal-portal.example/";
    static final String URL_LOGIN_STOCKIST = "https://stockist.herbal-portal.example/";
    static final String URL_API_GET_CONTENT = "https://app.price-catalog.example/api/content";
    static final String URL_API_GET_PRICE = "https://app.price-catalog.example/api/price";
    static final String URL_API_IMAGE = "https://app.price-catalog.example/assets/uploads/app/";
}
