/*
 * Gates the app behind one shared password. onStart skips straight to WelcomeActivity once the
 * "login" flag is stored. Otherwise the button checks the typed text against the bcrypt hash in
 * Config: a match stores the flag and moves on, and a miss empties the field and shows the error
 * text, which the next edit hides again.
 */
package id.callaro.app.skynetwork;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import org.mindrot.jbcrypt.BCrypt;

public class MainActivity extends AppCompatActivity {
    // deklarasi variable global
    Button btn;
    EditText inputPassword;
    TextView errorText;
    // deklarasi class global
    Model model;

    @Override
    protected void onStart() {
        super.onStart();
        // onStart runs after onCreate, so model is already set here; the flag stays true across
        // restarts because Model keeps it in shared preferences.
        if (model.getBoolean("login", false)) {
            launchWelcomeActivity();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // inisialisasi class
        model = new Model(this);
        // inisialisasi layout
        btn = findViewById(R.id.button);
        inputPassword = findViewById(R.id.inputPassword);
        errorText = findViewById(R.id.errorText);

        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkPassword(inputPassword.getText().toString());
            }
        });

        inputPassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Any change to the field, including the clearing done after a failed check, hides
                // the error again.
                errorText.setVisibility(View.GONE);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    private void checkPassword(String password) {
        // checkpw hashes the input with the salt and cost from the stored hash and compares the
        // results, so the plain password is never kept in the app.
        boolean matched = BCrypt.checkpw(password, Config.HASHED_PASSWORD);
        if (matched) {
            model.saveBoolean("login", true);
            launchWelcomeActivity();
        } else {
            inputPassword.setText("");
            errorText.setVisibility(View.VISIBLE);
        }
    }

    private void launchWelcomeActivity() {
        Intent intent = new Intent(MainActivity.this, WelcomeActivity.class);
        // These flags start WelcomeActivity in a fresh task with the old one cleared, so Back
        // cannot return to the password screen.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        finishAffinity();
        ActivityCompat.finishAffinity(MainActivity.this);
        startActivity(intent);
        // Passing 0 for both animations, together with FLAG_ACTIVITY_NO_ANIMATION, makes the
        // switch appear instant.
        overridePendingTransition(0, 0);
        finish();
    }
}
