/*
 * Turns the income tax values passed in the launching Intent into a report screen, then saves that
 * screen as a PNG and shares it. onCreate reads the string extras, and fillReport writes them into
 * the text views and registers a one-shot layout listener. onGlobalLayout records the laid-out
 * canvas size and calls askForPermission, which either requests storage permission or saves the
 * image and opens the share chooser. A granted request re-enters askForPermission, and a
 * successful save finishes the activity.
 */
package net.jalvilio.rupeecounter;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.StrictMode;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class IncomeTaxReport extends AppCompatActivity implements ViewTreeObserver.OnGlobalLayoutListener {
    TextView taxableIncomeView,marginalReliefView,educationCessView,netSurchargeView,taxPayableView,surchargeView;
    LinearLayout canvas;
    /**
     * Absolute path of the last saved PNG, set by saveBitMap.
     */
    String savedPath="";
    int tenureType;
    String taxableIncome,marginalRelief,netSurcharge,educationCess,taxPayable,surcharge,rupeeSymbol;
    /**
     * Size captured in onGlobalLayout and used by getBitmapFromView; both are 0 until layout has
     * run.
     */
    int canvasWidth,canvasHeight,category;
    /**
     * Pairs the storage request with its answer in onRequestPermissionsResult.
     */
    final int permissionRequestCode=13;
    private void fillReport()
    {
        taxableIncomeView.setText("TAXABLE INCOME: "+rupeeSymbol+" "+taxableIncome);
        marginalReliefView.setText("MARGINAL RELIEF: "+rupeeSymbol+" "+marginalRelief+" (if applicable)");
        // The cess arrives as text and is shown rounded to whole rupees, e.g. "1234.56" becomes
        // 1235.
        educationCessView.setText("EDUCATION CESS:  "+rupeeSymbol+ Math.round(Float.parseFloat(educationCess)));
        netSurchargeView.setText("NET SURCHARGE:  "+rupeeSymbol+" "+netSurcharge);
        // TenureType 1 labels the surcharge in years; any other value shows it as a rupee amount.
        if(tenureType==1)//years
            surchargeView.setText("SURCHARGE:  "+ surcharge +" years");
        else
            surchargeView.setText("SURCHARGE:  "+rupeeSymbol+surcharge);
        taxPayableView.setText("TAX PAYABLE: "+rupeeSymbol+" "+taxPayable);
        // The report is captured only after layout, because the canvas has no size before then.
        canvas.getViewTreeObserver().addOnGlobalLayoutListener(this);
    }
    @SuppressLint("SetTextI18n")
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        // The fullscreen flags are set on the window before super.onCreate and setContentView.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.income_tax_report);
        StrictMode.VmPolicy.Builder builder= new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());
        rupeeSymbol=getResources().getString(R.string.rupee);
        taxableIncomeView=(TextView)findViewById(R.id.principal);
        marginalReliefView=(TextView)findViewById(R.id.EMI);
        netSurchargeView=(TextView)findViewById(R.id.InterestPayable);
        educationCessView=(TextView)findViewById(R.id.interestRate);
        taxPayableView=(TextView)findViewById(R.id.TotalPayable);
        surchargeView=(TextView)findViewById(R.id.tenure);
        canvas=(LinearLayout)findViewById(R.id.canvas);
        Intent intent=getIntent();
        taxableIncome=intent.getStringExtra("PRINCIPAL");
        marginalRelief=intent.getStringExtra("EMI");
        netSurcharge=intent.getStringExtra("INTEREST");
        educationCess=intent.getStringExtra("INTERESTRATE");
        taxPayable=intent.getStringExtra("TOTALPAYABLE");
        surcharge=intent.getStringExtra("TENURE");
        tenureType=intent.getIntExtra("TenureType",0);
        category=intent.getIntExtra("Category",1);
        fillReport();
    }
    @SuppressLint("NewApi")
    @Override
    public void onGlobalLayout() {
        // The listener is removed first so the capture runs once; later layout passes would
        // otherwise save and share again. removeGlobalOnLayoutListener is the older name of the
        // same call for versions before Jelly Bean.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
            canvas.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        else
            canvas.getViewTreeObserver().removeGlobalOnLayoutListener(this);
        canvasHeight=canvas.getHeight();
        canvasWidth=canvas.getWidth();
        askForPermission();

    }
    /**
     * Both branches request the same permission, and the rationale branch only adds a toast first.
     * The answer arrives in onRequestPermissionsResult.
     */
    private void askForPermission(){
        if (ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                Toast.makeText(this,"Permission required to save report!", Toast.LENGTH_SHORT).show();
                ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        permissionRequestCode);
            }
            else{
                ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        permissionRequestCode);
            }
        }
        else
        {
            // Null when the folder cannot be created or the image cannot be written.
            File imageFile=saveBitMap(getApplicationContext(),canvas);
            // On success the chooser is started and the activity finishes, closing the report
            // screen.
            if(imageFile!=null) {
                Intent shareIntent = new Intent();
                shareIntent.setAction(Intent.ACTION_SEND);
                Uri uri = Uri.fromFile(imageFile);
                shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
                shareIntent.putExtra(Intent.EXTRA_TEXT, "This Income Tax Report was generated Using RupeeCounter https://play.google.com/store/apps/details?id=net.jalvilio.rupeecounter");
                shareIntent.setType("image/*");
                startActivity(Intent.createChooser(shareIntent, "Share Image"));
                Toast.makeText(this, "Income Tax Report Saved To The Device.", Toast.LENGTH_SHORT).show();
                finish();
            }
            else
                Toast.makeText(this, "Could Not Save", Toast.LENGTH_SHORT).show();

        }
    }
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // A grant goes on to save and share, as if the permission had been there from the start.
        if (requestCode == permissionRequestCode && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
            askForPermission();
    }
    /**
     * Draws into a bitmap of the size stored by onGlobalLayout, which must be non-zero because
     * Bitmap.createBitmap rejects a zero width or height. The background is drawn first, or white
     * when there is none, so transparent areas come out white.
     */
    private Bitmap getBitmapFromView(View view)
    {
        Bitmap returnedBitmap = Bitmap.createBitmap(canvasWidth, canvasHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(returnedBitmap);
        Drawable bgDrawable =view.getBackground();
        if (bgDrawable!=null)
            bgDrawable.draw(canvas);
        else
            canvas.drawColor(Color.WHITE);
        view.draw(canvas);
        return returnedBitmap;
    }
    private File saveBitMap(Context context, LinearLayout drawView){
        // Images go into a SmartUpReports folder under the shared Pictures directory, created on
        // first use.
        File pictureFileDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "SmartUpReports");
        if (!pictureFileDir.exists()) {
            boolean isDirectoryCreated = pictureFileDir.mkdirs();
            if(!isDirectoryCreated)
                return null;
        }
        // Named by the current time in milliseconds, so saves made in different milliseconds get
        // different files.
        String filename = pictureFileDir.getPath() +File.separator+ System.currentTimeMillis() +".png";
        File pictureFile = new File(filename);
        Bitmap bitmap = getBitmapFromView(drawView);
        try {
            pictureFile.createNewFile();
            FileOutputStream oStream = new FileOutputStream(pictureFile);
            // Quality 100 has no effect for PNG, which is lossless.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, oStream);
            oStream.flush();
            oStream.close();
        } catch (IOException e) {
            e.printStackTrace();
            Log.d("TAG", "Issue saving the report");
            // Null tells askForPermission to show the failure toast instead of sharing.
            return null;
        }
        savedPath=pictureFile.getAbsolutePath();
        // Asks the media scanner to index the new file so gallery apps list it.
        scanGallery(context,pictureFile.getAbsolutePath());
        return pictureFile;
    }

    /**
     * Errors from the scanner call are only printed; the file has already been written by then.
     */
    private void scanGallery(Context context, String path) {
        try {
            MediaScannerConnection.scanFile(context, new String[]{path}, null,
                    new MediaScannerConnection.OnScanCompletedListener() {
                        @Override
                        public void onScanCompleted(String filepath, Uri uri) {  /*This is called after scanFile() method is complete*/  }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
