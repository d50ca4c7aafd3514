package id.callaro.app.skynetwork;

import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Base64;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.squareup.picasso.Picasso;

import java.nio.charset.StandardCharsets;

/**
 * Shows one article held in preferences: its image, its HTML body in a WebView, and the
 * last-update text.
 */
public class ArticleActivity extends AppCompatActivity {
    ImageView imageView;
    TextView textView;
    WebView webView;
    // deklarasi class
    Model model;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_article);
        // inisialisasi class
        model = new Model(this);
        // inisialisasi atribut layout
        imageView = findViewById(R.id.imageView);
        // tampilkan gambar artikel
        String urlImage = model.getString("article_image", null);
        // A null "article_image" is appended as the text "null", so the URL still gets built and
        // Picasso tries to load it.
        Picasso.get()
                .load(Config.URL_API_IMAGE + urlImage)
                .into(imageView);
        // inisialisasi webView
        webView = findViewById(R.id.webView);
        // ambil data article dari model
        String article = model.getString("article", "");
        // deklarasi variable style
        String style;
        // Only the night bits of uiMode are kept, so other flags in the same field do not affect
        // the comparison.
        int currentNightMode = getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
        // In dark mode the body text is forced white because the WebView background is made
        // transparent below.
        if (currentNightMode == Configuration.UI_MODE_NIGHT_YES) {
            // simpan style darkMode ke variable
            style = "<style>body{padding:20px;font-size:14px;color:white}</style>";
        } else {
            // simpan style lightMode ke variable
            style = "<style>body{padding:20px;font-size:14px;}</style>";
        }
        // bentuk html string
        String htmlStr = "<html><head>" + style + "</head><body>" + article + "</body></html>";
        // background webView transparan
        webView.setBackgroundColor(Color.TRANSPARENT);
        // load html string ke webView; base64 keeps a '#' or '%' in the article from being read as
        // URL syntax
        webView.loadData(Base64.encodeToString(htmlStr.getBytes(StandardCharsets.UTF_8), Base64.NO_PADDING),
                "text/html; charset=utf-8", "base64");
        // inisialisasi teks update artikel
        textView = findViewById(R.id.textArticleLastUpdate);
        // ambil data articleLastUpdate dari model
        String articleLastUpdate = model.getString("article_last_update", "");
        // tampilkan terakhir update artikel
        textView.setText("Terakhir update artikel:  " + articleLastUpdate);
    }
}
