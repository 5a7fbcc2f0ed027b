/*
 * Shows the scan step for one ID-card side. States 0 and 1 show a start panel with a title and
 * hint text. State 2 shows a result panel filled from the recognized data. setState records the
 * side and state, and setDataSource records where the image came from and relabels the result
 * view's back button. The result view's two buttons are forwarded to OnIdCardStateListener with
 * these stored values; with no listener set, the clicks are ignored.
 */
package com.prinotix.ocr.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prinotix.ocr.R;
import com.prinotix.ocr.network.base.IdCardBean;

public class IDCardScanStateView extends FrameLayout {
  TextView       titleView;
  TextView       descView;
  LinearLayout   startLayout;
  LinearLayout   resultLayout;
  OCRResultView  ocrResultView;
  View           view;
  // state: 0 start, 1 recognizing, 2 result
  int          currentState = 0;
  // side: 0 portrait side, 1 emblem side
  int          cardSide     = 0;

  /**
   * This value is passed unchanged to onRetake.
   */
  private int   dataSource = 0; // 0：相机 1：相册

  public IDCardScanStateView(Context context) {
    this(context, null);
  }

  public IDCardScanStateView(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public IDCardScanStateView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    init(context);
  }

  public void init(Context context) {
    view = View.inflate(context, R.layout.view_id_card_scan_state, this);
    startLayout = findViewById(R.id.ll_start);
    titleView = findViewById(R.id.tv_scan_title);
    descView = findViewById(R.id.tv_scan_desc);
    resultLayout = findViewById(R.id.ll_identification_results);
    ocrResultView = findViewById(R.id.ocrid_result_view);
    // The callbacks read the fields when clicked, so they report the latest side, state and
    // source, not the values at init time.
    ocrResultView.setOnOCRResultViewClickListener(new OCRResultView.OnOCRResultClickListener() {
      @Override
      public void onComeBackClick() {
        if (clickListener != null) {
          clickListener.onRetake(cardSide, currentState, dataSource);
        }
      }

      @Override
      public void onDetermineClick() {
        if (clickListener != null) {
          clickListener.onConfirm(cardSide, currentState);
        }
      }
    });
  }

  /**
   * side and state are stored before any check. So even a call that changes nothing on screen,
   * such as state 2 without data or a side other than 0 or 1, still changes what the click
   * callbacks report.
   */
  public void setState(int side, int state, IdCardBean idCardBean) {
    cardSide = side;
    currentState = state;
    if (side == 0) {
      switch (state) {
        case 0:
          startLayout.setVisibility(View.VISIBLE);
          resultLayout.setVisibility(View.GONE);
          titleView.setText("人像面识别");
          descView.setText("请将身份证人像面置于识别框内");
          break;
        case 1:
          startLayout.setVisibility(View.VISIBLE);
          resultLayout.setVisibility(View.GONE);
          titleView.setText("人像面识别");
          descView.setText("图片正在识别中，请耐心等待");
          break;
        case 2:
          // Without data, both panels are left as they were.
          if (idCardBean == null || idCardBean.data == null) {
            return;
          }
          startLayout.setVisibility(View.GONE);
          resultLayout.setVisibility(View.VISIBLE);
          ocrResultView.setData(idCardBean.data.getListData());
          break;
      }
    } else if (side == 1) {
      switch (state) {
        case 0:
          startLayout.setVisibility(View.VISIBLE);
          resultLayout.setVisibility(View.GONE);
          titleView.setText("国徽面识别");
          descView.setText("请将身份证国徽面置于识别框内");
          break;
        case 1:
          startLayout.setVisibility(View.VISIBLE);
          resultLayout.setVisibility(View.GONE);
          titleView.setText("国徽面识别");
          descView.setText("图片正在识别中，请耐心等待");
          break;
        case 2:
          if (idCardBean == null || idCardBean.data == null) {
            return;
          }
          startLayout.setVisibility(View.GONE);
          resultLayout.setVisibility(View.VISIBLE);
          ocrResultView.setData(idCardBean.data.getListData());
          break;
      }
    }
  }

  public void setDataSource(int source) {
    dataSource = source;
    // Sources other than 0 and 1 are stored but leave the button label unchanged.
    if (source == 1) {
      ocrResultView.setTvComeBackResult("重新选择");
    } else if (source == 0) {
      ocrResultView.setTvComeBackResult("重新拍摄");
    }
  }

  OnIdCardStateListener clickListener;

  public void setClickIDCardStateListener(OnIdCardStateListener listener) {
    clickListener = listener;
  }

  public interface OnIdCardStateListener {
    void onRetake(int cardSide, int currentState, int dataSource);

    void onConfirm(int cardSide, int currentState);
  }
}
