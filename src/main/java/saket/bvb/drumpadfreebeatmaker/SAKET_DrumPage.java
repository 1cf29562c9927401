package saket.bvb.drumpadfreebeatmaker;

import androidx.appcompat.app.AppCompatActivity;

public class SAKET_DrumPage extends AppCompatActivity {
}
